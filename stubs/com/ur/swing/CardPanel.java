// Stand-in for PolyScope's CardPanel: a screen that is entered and exited.
package com.ur.swing;

import javax.swing.JPanel;

public abstract class CardPanel extends JPanel {
    public abstract void enter(Object context);

    public abstract Object exit();
}
