// Stand-in for PolyScope's Settings: the settings read from system properties, the log filters kept in memory.
package com.ur.domain;

import java.io.File;

public class Settings {
    private static boolean showLogInformation = true;
    private static boolean showLogWarnings = true;
    private static boolean showLogErrors = true;

    public static File getHomeDirectory() {
        return new File(System.getProperty("polyscope.home", "."));
    }

    public static File getProgramDir() {
        return new File(getHomeDirectory(), "programs");
    }

    public static String loadImagesPath() {
        return "/images/";
    }

    public static int lengthOfLogInMemoryBeforePersist() {
        return Integer.getInteger("polyscope.logLength", 1000);
    }

    public static boolean isDeveloperLogsEnabled() {
        return Boolean.getBoolean("polyscope.developerLogs");
    }

    public static boolean isRunningInDevelopmentMode() {
        return Boolean.getBoolean("polyscope.development");
    }

    public static boolean getShowLogInformation() {
        return showLogInformation;
    }

    public static boolean getShowLogWarnings() {
        return showLogWarnings;
    }

    public static boolean getShowLogErrors() {
        return showLogErrors;
    }

    public static void setLogFilters(boolean showInformation, boolean showWarning, boolean showErrors) {
        showLogInformation = showInformation;
        showLogWarnings = showWarning;
        showLogErrors = showErrors;
    }
}
