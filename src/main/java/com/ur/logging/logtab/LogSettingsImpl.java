/*
 * Implements LogSettings by passing each call straight to the static Settings class. Each getter
 * reads Settings again on every call and nothing is cached here, so a change made through
 * setLogFilters or elsewhere in Settings is seen at the next call.
 */
package com.ur.logging.logtab;

import com.ur.domain.Settings;

public class LogSettingsImpl implements LogSettings {
    @Override
    public int lengthOfLogInMemoryBeforePersist() {
        return Settings.lengthOfLogInMemoryBeforePersist();
    }

    @Override
    public boolean showDeveloperInformation() {
        return Settings.isDeveloperLogsEnabled();
    }

    @Override
    public boolean filterInformation() {
        return Settings.getShowLogInformation();
    }

    @Override
    public boolean filterWarnings() {
        return Settings.getShowLogWarnings();
    }

    @Override
    public boolean filterErrors() {
        return Settings.getShowLogErrors();
    }

    @Override
    public void setLogFilters(boolean showInformation, boolean showWarning, boolean showErrors) {
        Settings.setLogFilters(showInformation, showWarning, showErrors);
    }
}
