// Stand-in for PolyScope's HTML: wraps texts in the HTML tags that Swing labels render.
package com.ur.util.swing;

public class HTML {
    public static String html(String text) {
        return "<html>" + text + "</html>";
    }

    public static String center(String text) {
        return "<center>" + text + "</center>";
    }

    public static String p(String text) {
        return "<p>" + text + "</p>";
    }

    public static String br() {
        return "<br>";
    }

    public static String fontBold(String text) {
        return "<b>" + text + "</b>";
    }

    public static String maxWidth(int width, String text) {
        return "<div style='width:" + width + "px'>" + text + "</div>";
    }
}
