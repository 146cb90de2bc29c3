// Stand-in for PolyScope's URFileUtils.
package gui.tools;

import java.io.File;

public class URFileUtils {
    private static final String INVALID_CHARACTERS = "/\\:*?\"<>|";

    public static boolean isFilenameValid(File file) {
        String name = file.getName();
        if (name.isEmpty()) {
            return false;
        }
        for (char c : INVALID_CHARACTERS.toCharArray()) {
            if (name.indexOf(c) >= 0) {
                return false;
            }
        }
        return true;
    }
}
