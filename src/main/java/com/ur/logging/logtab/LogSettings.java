/*
 * Supplies the log tab's in-memory length limit, developer-log switch and per-level filter flags,
 * and stores new filter flags.
 */
package com.ur.logging.logtab;

public interface LogSettings {
    int lengthOfLogInMemoryBeforePersist();

    boolean showDeveloperInformation();

    boolean filterInformation();

    boolean filterWarnings();

    boolean filterErrors();

    void setLogFilters(boolean showInformation, boolean showWarning, boolean showErrors);
}
