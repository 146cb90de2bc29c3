// Stand-in for PolyScope's Log: writes to standard error.
package com.ur.util.logging;

public class Log {
    public static void debug(String message) {
        System.err.println("DEBUG " + message);
    }

    public static void info(String message) {
        System.err.println("INFO " + message);
    }

    public static void warning(String message, Throwable cause) {
        System.err.println("WARNING " + message + " " + cause);
    }

    public static void error(String message) {
        System.err.println("ERROR " + message);
    }

    public static void error(String message, Throwable cause) {
        System.err.println("ERROR " + message + " " + cause);
    }
}
