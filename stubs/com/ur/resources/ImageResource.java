// Stand-in for PolyScope's ImageResource: its icons are blank placeholders of one size.
package com.ur.resources;

import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ImageResource {
    private static final Icon BLANK = new ImageIcon(new BufferedImage(24, 24, BufferedImage.TYPE_INT_ARGB));

    public static Icon blank() {
        return BLANK;
    }

    public static Icon dateAndTime() {
        return BLANK;
    }

    public static Icon formInformation() {
        return BLANK;
    }

    public static Icon formWarning() {
        return BLANK;
    }

    public static Icon formError() {
        return BLANK;
    }

    public static Icon formFault() {
        return BLANK;
    }

    public static Icon formDeveloperInfo() {
        return BLANK;
    }

    public static Icon formDeveloperWarning() {
        return BLANK;
    }

    public static Icon formDeveloperError() {
        return BLANK;
    }

    public static Icon formDeveloperFault() {
        return BLANK;
    }

    public static Icon formDeveloperDebug() {
        return BLANK;
    }

    public static Icon logReportAvailable() {
        return BLANK;
    }
}
