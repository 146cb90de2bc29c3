// Stand-in for PolyScope's URFontFactory.
package com.ur.swing;

import java.awt.Font;

public class URFontFactory {
    public enum Typeface {
        MONOSPACED
    }

    public enum Size {
        TINY(9), SMALL(12);

        private final int points;

        Size(int points) {
            this.points = points;
        }
    }

    public Font getRelativeFont(Typeface typeface, Size size) {
        return new Font(Font.MONOSPACED, Font.PLAIN, size.points);
    }

    public Font getRelativeFont(Size size) {
        return new Font(Font.SANS_SERIF, Font.PLAIN, size.points);
    }
}
