// Stand-in for PolyScope's PrimitiveUtils.
package com.ur.lang;

public class PrimitiveUtils {
    /** The value clamped to [min, max]. */
    public static int between(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
