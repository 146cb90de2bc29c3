// Stand-in for PolyScope's TableUtils: the row colours of lists and tables.
package com.ur.swing;

import java.awt.Color;

public class TableUtils {
    public static final Color ODD_ROW_COLOR = new Color(240, 240, 240);
    public static final Color EVEN_ROW_COLOR = Color.WHITE;
    public static final Color SELECTED_ROW_COLOR = new Color(184, 207, 229);

    public static Color getRowColor(int row, boolean selected) {
        return selected ? SELECTED_ROW_COLOR : row % 2 == 0 ? EVEN_ROW_COLOR : ODD_ROW_COLOR;
    }
}
