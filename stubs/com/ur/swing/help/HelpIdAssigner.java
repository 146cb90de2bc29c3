// Stand-in for PolyScope's HelpIdAssigner.
package com.ur.swing.help;

import com.ur.view.help.HelpLoader;

import javax.swing.JComponent;

public class HelpIdAssigner {
    public void assignHelpId(JComponent component, String helpId) {
        HelpLoader.assignHelpId(component, helpId);
    }
}
