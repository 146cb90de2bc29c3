/*
 * Loads images as Swing icons, caching one icon per resource name for the life of the program.
 */
package com.ur.logging.internal;

import com.ur.swing.ImageIconWrapper;
import com.ur.util.logging.Log;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;

import javax.imageio.ImageIO;
import javax.media.j3d.Texture;
import javax.swing.Icon;

public class ImageLoader
{
    /**
     * Keyed by resource alone, so a later call with a different path but the same resource returns
     * the icon cached first.
     */
    private final static HashMap<String, Icon> cachedIconResources = new HashMap<String, Icon>();
    private final static HashMap<String, Texture> cachedTextureResources = new HashMap<String, Texture>();

    public static Icon getIconImage(String path, String resource)
    {
        if (!cachedIconResources.containsKey(resource))
        {
            String resourcePath = path + resource;
            // A failed load still caches a wrapper around a null image, so that load is not tried
            // again.
            cachedIconResources.put(resource, new ImageIconWrapper(resourcePath, tryToLoadImage(resourcePath)));
        }

        return cachedIconResources.get(resource);
    }

    /**
     * Returns null when neither source yields an image; exceptions from either attempt, including
     * a missing classpath resource, are swallowed.
     */
    private static BufferedImage tryToLoadImage(String resource)
    {
        // first try the classpath, then the file system
        try
        {
            return ImageIO.read(ImageLoader.class.getResource(resource));
        }
        catch (Exception e)
        {
        }

        try
        {
            return ImageIO.read(new File(resource));
        }
        catch (Exception e)
        {
        }

        Log.debug("Failed to load image '" + resource + "'.");
        return null;
    }
}
