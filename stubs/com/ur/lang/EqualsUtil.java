// Stand-in for PolyScope's EqualsUtil.
package com.ur.lang;

public class EqualsUtil {
    public static boolean equalsOneOf(Object value, Object... candidates) {
        for (Object candidate : candidates) {
            if (value == null ? candidate == null : value.equals(candidate)) {
                return true;
            }
        }
        return false;
    }
}
