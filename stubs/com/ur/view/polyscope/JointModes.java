// Stand-in for PolyScope's JointModes: the text of a joint mode.
package com.ur.view.polyscope;

import com.ur.monitor.model.JointMode;

public class JointModes {
    public static String getString(JointMode mode) {
        String text = mode.name().replace('_', ' ').toLowerCase();
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }
}
