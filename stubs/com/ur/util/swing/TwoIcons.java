// Stand-in for PolyScope's TwoIcons: two icons side by side.
package com.ur.util.swing;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class TwoIcons implements Icon {
    private final Icon first;
    private final Icon second;
    private final int width;
    private final int height;

    public TwoIcons(Icon first, Icon second, int width, int height) {
        this.first = first;
        this.second = second;
        this.width = width;
        this.height = height;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        first.paintIcon(c, g, x, y + (height - first.getIconHeight()) / 2);
        second.paintIcon(c, g, x + first.getIconWidth(), y + (height - second.getIconHeight()) / 2);
    }

    @Override
    public int getIconWidth() {
        return width;
    }

    @Override
    public int getIconHeight() {
        return height;
    }
}
