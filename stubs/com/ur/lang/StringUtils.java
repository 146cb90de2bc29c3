// Stand-in for PolyScope's StringUtils.
package com.ur.lang;

import java.util.regex.Pattern;

public class StringUtils {
    public static boolean containsWord(String text, String word) {
        return text != null && Pattern.compile("\\b" + Pattern.quote(word) + "\\b").matcher(text).find();
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isNullOrOnlyWhitespace(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean startsAndEndsWith(String affix, String text) {
        return text != null && text.length() >= 2 * affix.length() && text.startsWith(affix) && text.endsWith(affix);
    }
}
