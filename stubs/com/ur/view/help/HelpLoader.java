// Stand-in for PolyScope's HelpLoader: the help system; here it only keeps help ids and listeners.
package com.ur.view.help;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;

public class HelpLoader {
    private static final List<HelpIconListener> LISTENERS = new CopyOnWriteArrayList<HelpIconListener>();

    public static void assignHelpId(JComponent component, String helpId) {
        component.putClientProperty("helpId", helpId);
    }

    public static void addIconClickedListener(HelpIconListener listener) {
        LISTENERS.add(listener);
    }

    public static void removeIconClickedListener(HelpIconListener listener) {
        LISTENERS.remove(listener);
    }
}
