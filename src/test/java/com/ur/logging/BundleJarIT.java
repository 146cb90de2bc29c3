/*
 * Checks that the built bundle jar runs on its own in an OSGi framework. The test first scans the
 * jar named by the bundle.jar system property. It limits the entries to the bundle's package,
 * images and META-INF, and gathers every class name the class files refer to. It then starts a
 * framework whose host exports just what the manifest imports, installs and starts the jar, and
 * checks its exports. Finally it loads each gathered name through the bundle's class loader and
 * stops the bundle again.
 */
package com.ur.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;
import org.osgi.framework.Bundle;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;
import org.osgi.framework.namespace.PackageNamespace;
import org.osgi.framework.wiring.BundleCapability;
import org.osgi.framework.wiring.BundleWiring;

class BundleJarIT {

    @Test
    void felixInstallsAndStartsTheJarWhichHoldsTheBundleAlone(@TempDir File storage) throws Exception {
        File file = new File(System.getProperty("bundle.jar"));
        final Set<String> used = new TreeSet<String>();
        Attributes manifest;
        JarFile jar = new JarFile(file);
        try {
            for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements();) {
                JarEntry entry = entries.nextElement();
                String name = entry.getName();
                // The two bare directory entries com/ and com/ur/ are allowed as well; the failure
                // message names the entry that falls outside.
                assertTrue(name.startsWith("com/ur/logging/") || name.startsWith("images/") || name.startsWith("META-INF/")
                        || name.equals("com/") || name.equals("com/ur/"), name);
                if (name.endsWith(".class")) {
                    // The remapper maps each internal type name to itself, so the rewritten class
                    // is discarded and only the recording of names into used matters; platform
                    // types such as java.lang ones are recorded too.
                    new ClassReader(jar.getInputStream(entry)).accept(new ClassRemapper(new ClassWriter(0), new Remapper() {
                        @Override
                        public String map(String internalName) {
                            used.add(internalName.replace('/', '.'));
                            return internalName;
                        }
                    }), 0);
                }
            }
            assertTrue(jar.getEntry("images/robot_joints.png") != null);
            // The main attributes are read while the jar is still open, because they are needed
            // after it is closed for the framework config and the activator check.
            manifest = jar.getManifest().getMainAttributes();
        } finally {
            jar.close();
        }

        Map<String, String> config = new HashMap<String, String>();
        // Besides the storage folder, the Import-Package header becomes the host's extra system
        // packages with each version range cut to its lower bound, so version="[1.2,2)" turns into
        // version=1.2 and the export satisfies the import.
        config.put(Constants.FRAMEWORK_STORAGE, storage.getPath());
        // the host exports the packages of PolyScope and its libraries that the bundle imports
        config.put(Constants.FRAMEWORK_SYSTEMPACKAGES_EXTRA,
                manifest.getValue(Constants.IMPORT_PACKAGE).replaceAll("version=\"\\[([0-9.]+),[0-9.]+\\)\"", "version=$1"));
        // With implicit boot delegation off, a class outside java.* reaches the bundle only
        // through a wired import, which is what the loading loop below relies on.
        config.put("felix.bootdelegation.implicit", "false");
        // The first FrameworkFactory found on the test class path is used.
        Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(config);
        framework.start();
        try {
            Bundle bundle = framework.getBundleContext().installBundle(file.toURI().toString());
            bundle.start();
            assertEquals(Bundle.ACTIVE, bundle.getState());
            assertEquals("com.ur.logging", bundle.getSymbolicName());
            assertEquals("com.ur.logging.Activator", manifest.getValue(Constants.BUNDLE_ACTIVATOR));

            BundleWiring wiring = bundle.adapt(BundleWiring.class);
            List<String> exported = new ArrayList<String>();
            for (BundleCapability capability : wiring.getCapabilities(PackageNamespace.PACKAGE_NAMESPACE)) {
                exported.add((String) capability.getAttributes().get(PackageNamespace.PACKAGE_NAMESPACE));
            }
            // The exports must be exactly these four packages, in this order.
            assertEquals(Arrays.asList("com.ur.logging", "com.ur.logging.histogram", "com.ur.logging.logtab", "com.ur.logging.resources"), exported);

            // every class the bundle's code names loads, through the bundle's imports where it is not its own
            for (String name : used) {
                // A class the bundle names but cannot reach makes this throw
                // ClassNotFoundException and fail the test.
                wiring.getClassLoader().loadClass(name);
            }
            // A different loader shows that LogTab came from the installed bundle, not from the
            // test's own class path.
            assertNotSame(getClass().getClassLoader(), bundle.loadClass("com.ur.logging.logtab.LogTab").getClassLoader());

            bundle.stop();
            assertEquals(Bundle.RESOLVED, bundle.getState());
        } finally {
            framework.stop();
            // Waits up to 10 seconds for the framework to finish stopping.
            framework.waitForStop(10000);
        }
    }
}
