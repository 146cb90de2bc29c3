// Stand-in for PolyScope's WidgetFactory: plain Swing widgets.
package com.ur.swing;

import java.awt.Component;
import java.awt.Font;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

public class WidgetFactory {
    public JToggleButton createToggleButton(Action action) {
        return new JToggleButton(action);
    }

    public JLabel createLabel(String text) {
        return new JLabel(text);
    }

    public JLabel createColumnTitle(String text) {
        JLabel title = new JLabel(text);
        title.setFont(title.getFont().deriveFont(Font.BOLD));
        return title;
    }

    public JList createList() {
        return new JList();
    }

    public JTextField createTextField() {
        return new JTextField();
    }

    public JScrollPane scrollable(JComponent component) {
        return new JScrollPane(component);
    }

    /** A panel that stacks its components with the gap between them. */
    public JPanel verticalPanel(final int gap) {
        JPanel panel = new JPanel() {
            @Override
            protected void addImpl(Component component, Object constraints, int index) {
                if (getComponentCount() > 0 && index < 0) {
                    JComponent strut = (JComponent) Box.createVerticalStrut(gap);
                    strut.setAlignmentX(Component.LEFT_ALIGNMENT);
                    super.addImpl(strut, null, -1);
                }
                ((JComponent) component).setAlignmentX(Component.LEFT_ALIGNMENT);
                super.addImpl(component, constraints, index);
            }
        };
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        return panel;
    }
}
