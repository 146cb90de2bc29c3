// Stand-in for PolyScope's URFingerDragScrollMouseListener: dragging a finger over a component scrolls it.
package com.ur.swing;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

public class URFingerDragScrollMouseListener extends MouseAdapter {
    private final JComponent component;
    private Point pressed;

    public URFingerDragScrollMouseListener(JComponent component) {
        this.component = component;
        component.addMouseListener(this);
        component.addMouseMotionListener(this);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        pressed = e.getPoint();
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        Rectangle visible = component.getVisibleRect();
        visible.translate(0, pressed.y - e.getY());
        component.scrollRectToVisible(visible);
    }
}
