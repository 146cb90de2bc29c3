// Stand-in for PolyScope's FormBuilder: lays out rows of labels and components in a grid.
package com.ur.swing;

import com.ur.swing.g5.CardBorder;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FormBuilder {
    public enum PanelConstraints {
        /** The component spans all rows from its own down. */
        FILL_ROWS
    }

    private final JPanel panel = new JPanel(new GridBagLayout());
    private final Map<Integer, Integer> fixedWidths = new HashMap<Integer, Integer>();
    private int row;
    private int column;

    public FormBuilder label(String text) {
        return component(new JLabel(text));
    }

    public FormBuilder label(Icon icon, String text) {
        return component(new JLabel(text, icon, JLabel.LEADING));
    }

    public FormBuilder label(JComponent component, PanelConstraints constraints) {
        GridBagConstraints cell = cell();
        cell.gridheight = GridBagConstraints.REMAINDER;
        panel.add(component, cell);
        return this;
    }

    public FormBuilder component(JComponent component) {
        panel.add(component, cell());
        return this;
    }

    public FormBuilder spacer() {
        return component((JComponent) Box.createHorizontalStrut(0));
    }

    public FormBuilder end() {
        row++;
        column = 0;
        return this;
    }

    /** Columns of one grid line up already; nothing more to group. */
    public FormBuilder groupColumns(int... columns) {
        return this;
    }

    public FormBuilder fixedSizeColumnAndWidthPairs(int... columnAndWidthPairs) {
        for (int i = 0; i + 1 < columnAndWidthPairs.length; i += 2) {
            fixedWidths.put(columnAndWidthPairs[i], columnAndWidthPairs[i + 1]);
        }
        return this;
    }

    public JPanel getCardPanel(String title) {
        GridBagLayout layout = (GridBagLayout) panel.getLayout();
        for (java.awt.Component component : panel.getComponents()) {
            Integer width = fixedWidths.get(layout.getConstraints(component).gridx);
            if (width != null) {
                component.setPreferredSize(new Dimension(width, component.getPreferredSize().height));
            }
        }
        panel.setBorder(new CardBorder(title));
        return panel;
    }

    private GridBagConstraints cell() {
        GridBagConstraints cell = new GridBagConstraints();
        cell.gridx = column++;
        cell.gridy = row;
        cell.anchor = GridBagConstraints.LINE_START;
        cell.insets = new Insets(2, 5, 2, 5);
        return cell;
    }
}
