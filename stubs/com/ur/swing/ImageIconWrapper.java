// Stand-in for PolyScope's ImageIconWrapper: an icon that remembers its path; blank when the image is missing.
package com.ur.swing;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

public class ImageIconWrapper extends ImageIcon {
    public ImageIconWrapper(String path, BufferedImage image) {
        super(image != null ? image : new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB), path);
    }
}
