// Stand-in for PolyScope's SwingUtil.
package com.ur.swing;

import javax.swing.SwingUtilities;

public class SwingUtil {
    public static void invokeLater(Runnable runnable) {
        SwingUtilities.invokeLater(runnable);
    }

    /** Runs on the Swing thread and waits; at once when called on it. */
    public static void invokeAndWait(Runnable runnable) {
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(runnable);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
