package com.ur.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.Enumeration;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.junit.jupiter.api.Test;

class BundleJarIT {

    @Test
    void jarHoldsTheBundleAloneWithItsOsgiManifest() throws IOException {
        JarFile jar = new JarFile(System.getProperty("bundle.jar"));
        try {
            for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements();) {
                String name = entries.nextElement().getName();
                assertTrue(name.startsWith("com/ur/logging/") || name.startsWith("images/") || name.startsWith("META-INF/")
                        || name.equals("com/") || name.equals("com/ur/"), name);
            }
            assertTrue(jar.getEntry("images/robot_joints.png") != null);
            Attributes manifest = jar.getManifest().getMainAttributes();
            assertEquals("2", manifest.getValue("Bundle-ManifestVersion"));
            assertEquals("com.ur.logging", manifest.getValue("Bundle-SymbolicName"));
            assertEquals("1.0.0", manifest.getValue("Bundle-Version"));
            assertEquals("com.ur.logging.Activator", manifest.getValue("Bundle-Activator"));
        } finally {
            jar.close();
        }
    }
}
