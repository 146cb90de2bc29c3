/*
 * Holds the log tab's rows as a Swing list model fed by robot messages. handleRobotMessage turns
 * each accepted message into a LogEntry, writes it to the lifetime log and adds it to a concurrent
 * queue. A timer task then copies queued entries that pass the level and text filters into the
 * list, inserting each one before a trailing null filler row. setFilters rebuilds every row from
 * the queue. Both paths first trim the queue to the settings' in-memory length and remove the
 * dropped entries from the rows, so the rows are a filtered view of the queue.
 */
package com.ur.logging.logtab;

import com.ur.lang.EqualsUtil;
import com.ur.lang.StringUtils;
import com.ur.log.logentry.LogEntry;
import com.ur.logging.histogram.LifetimeLogger;
import com.ur.polyscope.controllerinterface.robotmessage.RobotMessage;
import com.ur.polyscope.controllerinterface.robotmessage.RobotMessageListener;
import com.ur.swing.SwingUtil;
import com.ur.util.logging.Log;
import com.ur.view.constants.comm.RobotMessageType;
import com.ur.view.constants.errorcodes.ReportLevel;
import com.ur.view.polyscope.ReservedNames;

import gui.tools.ScriptErrorDetailsCreator;
import gui.tools.dialogs.ListUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.inject.Inject;
import javax.swing.DefaultListModel;
import javax.swing.SwingUtilities;

public class LogEntryModel extends DefaultListModel implements RobotMessageListener {

    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";
    private final LifetimeLogger lifetimeLogger;
    private final ScriptErrorDetailsCreator scriptErrorDetailsCreator;
    private final LogSettings settings;
    /**
     * Every cached entry, oldest first, whether it is shown or not. Because setFilters rebuilds
     * the rows from it, hidden entries reappear when their level is switched back on.
     */
    private final ConcurrentLinkedQueue<LogEntry> robotMessagesQueue = new ConcurrentLinkedQueue<LogEntry>();
    private final UpdateModelTask updateModelTask;
    /**
     * Level switches read by filter(). They start as errors only, so until setFilters runs just
     * FAULT and VIOLATION entries are shown, plus developer errors when developer information is
     * enabled.
     */
    private boolean information;
    private boolean warning;
    private boolean error = true;
    private String filterText = "";

    @Inject
    LogEntryModel(LifetimeLogger lifetimeLogger, ScriptErrorDetailsCreator scriptErrorDetailsCreator, LogSettings settings) {
        this.lifetimeLogger = lifetimeLogger;
        this.scriptErrorDetailsCreator = scriptErrorDetailsCreator;
        this.settings = settings;
        // The first run comes at once and then every 200 ms. The timer thread only checks the
        // dirty flag; the list is changed in the pass handed to SwingUtil.invokeLater.
        Timer updateModelTimer = new Timer("LogEntryModel-update-timer");
        updateModelTask = new UpdateModelTask();
        updateModelTimer.schedule(updateModelTask, 0, 200);
    }

    /**
     * The text is only stored and no rows are removed here. Later update passes add queued entries
     * that match it, and setFilters applies it to every row.
     */
    void setFilterText(String filterText) {
        this.filterText = filterText;
    }

    @Override
    public void handleRobotMessage(RobotMessage robotMessage) {
        // This is null for skipped messages. Developer-level messages are still written to the
        // lifetime log in getParseMessage, even when isMessageToBeCached rejects them.
        LogEntry message = getParseMessage(robotMessage);

        if (message != null && isMessageToBeCached(message)) {
            robotMessagesQueue.add(message);
            updateModelTask.markDirty();
        }
    }

    /**
     * Force the UI to display the cached logEntries that have arrived from the controller
     * <p/>
     * This method will wait for the updates to be done before returns
     */
    void forceUpdateModel() {
        updateModelTask.markDirty();
        // Runs the task on this thread, so the pass is queued now rather than at the next timer
        // tick.
        updateModelTask.run();
        try {
            // invokeAndWait with an empty body returns only after every event queued before it has
            // run, which is how this method waits for that pass.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {

                }
            });
        } catch (Exception e) {
            Log.warning("Failed while waiting for the log model to be updated: ", e);
        }
    }

    private void fitRobotMessageQueueSizeToSettings() {
        List<LogEntry> logEntriesToRemove = new ArrayList<LogEntry>();
        // Polls from the head, so the oldest entries go first. For example, a limit of 1000 with
        // 1003 queued drops the three oldest, and each one is then removed from the rows.
        while (robotMessagesQueue.size() > settings.lengthOfLogInMemoryBeforePersist()) {
            logEntriesToRemove.add(robotMessagesQueue.poll());
        }

        for (LogEntry logEntry : logEntriesToRemove) {
            removeElement(logEntry);
        }
    }

    private boolean isMessageToBeCached(LogEntry message) {
        // Info, warning, violation and fault entries are always cached; any other level is cached
        // only while developer information is enabled.
        return settings.showDeveloperInformation() || isNonDevelopmentInfo(message);
    }

    private boolean isNonDevelopmentInfo(LogEntry message) {
        return EqualsUtil.equalsOneOf(message.getWarningLevel(),
                ReportLevel.INFO, ReportLevel.WARNING, ReportLevel.VIOLATION, ReportLevel.FAULT);
    }

    private LogEntry getParseMessage(RobotMessage robotMessage) {
        // Drops program labels, firmware update statuses and messages whose text holds the
        // INKOGNITO keyword per StringUtils.containsWord. These reach neither the lifetime log nor
        // the list.
        if (!StringUtils.containsWord(robotMessage.toString(), ReservedNames.INKOGNITO.getKeyword()) &&
                !EqualsUtil.equalsOneOf(robotMessage.type, RobotMessageType.PROGRAM_LABEL, RobotMessageType.FIRMWARE_UPDATE_STATUS)) {

            // Get the timestamp suitable for lifeTimeLogger
            String technicalTime = getTechnicalTime(robotMessage);

            // This is the wall-clock time of receipt, not the controller's time. A new
            // SimpleDateFormat is made per call because that class is not thread-safe.
            String friendlyTime = new SimpleDateFormat(DATE_FORMAT).format(new Date());
            LogEntry entry = new LogEntry(robotMessage, friendlyTime, technicalTime);

            if (robotMessage.type == RobotMessageType.RUNTIME_EXCEPTION)
                entry.setSuggestion(scriptErrorDetailsCreator.createDetails(robotMessage));

            // Every parsed entry is logged here, before the caller's developer-level check.
            LifetimeLogger.addLogLine(entry.export());
            return entry;
        }

        return null;
    }

    protected String getTechnicalTime(RobotMessage robotMessage) {
        return LifetimeLogger.getTimeString(lifetimeLogger.controllerTimestampToLifetimeTimestamp(robotMessage.timestamp));
    }

    private boolean isMessageToBeShown(LogEntry message) {
        if (message == null) return false;

        // filter returns the entry or null, so a non-null result means the entry's level group is
        // switched on.
        boolean shouldShowBasedOnLevel = filter(message) != null;

        if (StringUtils.isNullOrEmpty(filterText)) {
            return shouldShowBasedOnLevel;
        }
        // Case-insensitive substring match on the entry's text; for example, the filter STOP
        // matches an entry whose text contains Protective stop.
        return shouldShowBasedOnLevel && message.toString().toLowerCase().contains(filterText.toLowerCase());
    }

    int findIndex(LogEntry logEntry) {
        if (logEntry != null) {
            // Matches by hash code, not by equals, and returns the first row with that hash. Null
            // filler rows are skipped, and the result is -1 for a null entry or no match.
            int selectedMessageHashCode = logEntry.hashCode();
            int size = getSize();
            for (int i = 0; i < size; i++) {
                LogEntry nextLogEntry = getLogEntry(i);
                if (nextLogEntry != null && nextLogEntry.hashCode() == selectedMessageHashCode) {
                    return i;
                }
            }
        }
        return -1;
    }

    void setFilters(boolean information, boolean warning, boolean error) {
        this.information = information;
        this.warning = warning;
        this.error = error;
        // Trimming first keeps the rebuilt list from holding entries the queue has dropped.
        fitRobotMessageQueueSizeToSettings();

        // The rebuilt rows follow queue order, oldest first.
        List<LogEntry> filteredList = new ArrayList<LogEntry>();
        for (LogEntry logEntry : robotMessagesQueue) {
            if (isMessageToBeShown(logEntry))
                filteredList.add(logEntry);
        }
        filteredList.add(null); // keep the trailing filler row, so new entries still land last

        ListUtils.replaceElements(this, filteredList);
    }

    private LogEntry filter(LogEntry entry) {
        // Groups are checked in the order information, warning, error, and the first match returns
        // the entry. Developer levels pass only when their group is on and developer information
        // is enabled; for example, DEVL_WARNING with warnings on but developer logs off returns
        // null.
        if (information) {
            if (entry.getWarningLevel() == ReportLevel.INFO) return entry;
            boolean developmentInformation = EqualsUtil.equalsOneOf(entry.getWarningLevel(), ReportLevel.DEBUG, ReportLevel.DEVL_DEBUG, ReportLevel.DEVL_INFO);
            if (developmentInformation && settings.showDeveloperInformation()) return entry;
        }
        if (warning) {
            if (entry.getWarningLevel() == ReportLevel.WARNING) return entry;
            boolean developmentWarning = entry.getWarningLevel() == ReportLevel.DEVL_WARNING;
            if (developmentWarning && settings.showDeveloperInformation()) return entry;
        }
        if (error) {
            if (entry.getWarningLevel() == ReportLevel.FAULT || entry.getWarningLevel() == ReportLevel.VIOLATION) return entry;
            boolean developmentError = EqualsUtil.equalsOneOf(entry.getWarningLevel(), ReportLevel.DEVL_FAULT, ReportLevel.DEVL_VIOLATION);
            if (developmentError && settings.showDeveloperInformation()) return entry;
        }
        return null;
    }

    void clearLogs() {
        // Clears the rows and the queue together, so neither a later update pass nor setFilters
        // brings the old entries back.
        clear();
        tryToClearCachedMessages();
        LifetimeLogger.saveLoglistMessages();
    }

    private void tryToClearCachedMessages() {
        robotMessagesQueue.clear();
    }

    @Override
    public boolean isEmpty() {
        return getSize() <= LogTab.FILLER_COUNT; // the filler row is no entry
    }

    LogEntry getLogEntry(int i) {
        // Casts the raw model element; filler rows give null.
        return (LogEntry) get(i);
    }

    private class UpdateModelTask extends TimerTask {
        /**
         * This starts true so the first timer run adds the filler rows. It is volatile because the
         * timer thread, the Swing pass and any thread calling handleRobotMessage all read or write
         * it.
         */
        private volatile boolean dirty = true;

        public void run() {
            // The check on the timer thread keeps idle ticks from queuing Swing work. It is
            // checked again inside because several ticks may queue passes before one of them runs.
            if (!dirty) return;
            SwingUtil.invokeLater(new Runnable() {
                public void run() {
                    if (!dirty) return;
                    dirty = false; // before the pass, so a message marked during it is shown at the next
                    fitRobotMessageQueueSizeToSettings();

                    // Fillers are added only to an empty model, for example on the first pass.
                    if (getSize() == 0) {
                        for (int i = 0; i < LogTab.FILLER_COUNT; i++) addElement(null);
                    }

                    for (LogEntry logEntry : robotMessagesQueue) {
                        // Every pass walks the whole queue, so contains keeps an entry from being
                        // added twice. Inserting at getSize() - 1 puts it before the last row:
                        // with two entries and one filler (size 3), the new entry goes to index 2
                        // and the filler moves to 3.
                        if (isMessageToBeShown(logEntry) && !contains(logEntry)) {
                            add(getSize() - 1, logEntry);
                        }
                    }
                }
            });
        }

        void markDirty() {
            dirty = true;
        }
    }
}
