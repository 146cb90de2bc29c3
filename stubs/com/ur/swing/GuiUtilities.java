// Stand-in for PolyScope's GuiUtilities.
package com.ur.swing;

import java.awt.Dimension;

import javax.swing.JScrollPane;

public class GuiUtilities {
    /** A scroll bar wide enough for a finger. */
    public static void setScrollbarWidthLarge(JScrollPane scrollPane) {
        scrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(40, 0));
    }
}
