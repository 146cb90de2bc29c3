// Stand-in for PolyScope's DisplayMessageFactory: shows a message in a balloon tip.
package com.ur.swing;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.java.balloontip.BalloonTip;
import net.java.balloontip.styles.EdgedBalloonStyle;

public class DisplayMessageFactory {
    /** A balloon that stays until its registration is removed. */
    public static BindingRegistration informationWithoutTimeout(JComponent anchor, String message, BalloonTip.AttachLocation location, Dimension size, JComponent extra) {
        final BalloonTip balloonTip = createBalloon(anchor, message, location, size, extra);
        return new BindingRegistration() {
            @Override
            public void removeRegistration() {
                balloonTip.closeBalloon();
            }
        };
    }

    /** A balloon that also closes at a mouse press outside it. */
    public static BindingRegistration informCloseAnyClick(JComponent anchor, String message, BalloonTip.AttachLocation location, Dimension size, JComponent extra) {
        final BalloonTip balloonTip = createBalloon(anchor, message, location, size, extra);
        final AWTEventListener closeOnPress = new AWTEventListener() {
            @Override
            public void eventDispatched(AWTEvent event) {
                Component source = (Component) event.getSource();
                if (event.getID() == MouseEvent.MOUSE_PRESSED && !SwingUtilities.isDescendingFrom(source, balloonTip)) {
                    balloonTip.closeBalloon();
                    Toolkit.getDefaultToolkit().removeAWTEventListener(this);
                }
            }
        };
        Toolkit.getDefaultToolkit().addAWTEventListener(closeOnPress, AWTEvent.MOUSE_EVENT_MASK);
        return new BindingRegistration() {
            @Override
            public void removeRegistration() {
                Toolkit.getDefaultToolkit().removeAWTEventListener(closeOnPress);
                balloonTip.closeBalloon();
            }
        };
    }

    private static BalloonTip createBalloon(JComponent anchor, String message, BalloonTip.AttachLocation location, Dimension size, JComponent extra) {
        JPanel contents = new JPanel();
        contents.setOpaque(false);
        contents.setLayout(new BoxLayout(contents, BoxLayout.Y_AXIS));
        contents.add(new JLabel("<html>" + message + "</html>"));
        if (extra != null) {
            contents.add(extra);
        }
        BalloonTip balloonTip = new BalloonTip(anchor, contents, new EdgedBalloonStyle(Color.WHITE, Color.GRAY),
                BalloonTip.Orientation.LEFT_BELOW, location, 20, 10, false);
        size.setSize(balloonTip.getPreferredSize());
        return balloonTip;
    }
}
