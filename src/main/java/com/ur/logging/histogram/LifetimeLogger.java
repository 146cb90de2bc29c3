/*
 * Accumulates lifetime usage statistics of the robot from each incoming RobotState into histograms
 * and uptime counters held in one HistogramData object. That object is loaded through
 * HistogramPersistence at construction and saved back about every hour of controller time and
 * again at clean-up. Each update measures the gap since the previous controller timestamp. Short
 * forward gaps add to uptime and to every histogram; any other gap starts a new session, whose
 * start point lets controllerTimestampToLifetimeTimestamp map controller times onto total uptime.
 * A static buffer collects text log lines and appends them to a log_history file when it reaches a
 * configured length and whenever histogram data is saved.
 */
package com.ur.logging.histogram;

import com.ur.domain.Settings;
import com.ur.domain.event.ShutdownListener;
import com.ur.lang.PrimitiveUtils;
import com.ur.monitor.RobotState;
import com.ur.monitor.RobotStateListener;
import com.ur.util.event.EventManager;
import com.ur.util.logging.FilePersister;
import com.ur.util.logging.Log;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Logs mechanical information from the controller
 *
 */

@Singleton
public class LifetimeLogger implements RobotStateListener, ShutdownListener
{
    private static final long PERSIST_EVERY = TimeUnit.HOURS.toMicros(1); // save once per hour

    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static final long SESSION_CONTINUATION_TIMEOUT = TimeUnit.SECONDS.toMicros(8); // if the connection is off for more than this time, make new session
    /**
     * Zero-padded formatters for the day, hour, minute, second and millisecond fields built by
     * getTimeString.
     */
    private static DecimalFormat df2 = new DecimalFormat("00");
    private static DecimalFormat df3 = new DecimalFormat("000");
    private static DecimalFormat df4 = new DecimalFormat("0000");
    /**
     * Pending log lines shared by all callers; Vector synchronizes each add, and
     * saveLoglistMessages locks this same object while writing and clearing it.
     */
    public static Vector<String> logLineList = new Vector();

    /**
     * Counters and time bookkeeping changed by every updateRobotState call and written out whole
     * on each save.
     */
    public final HistogramData histogramData;
    private HistogramPersistence histogramPersistence;

    @Inject
    public LifetimeLogger(final HistogramPersistence histogramPersistence, final EventManager eventManager)
    {
        this.histogramPersistence = histogramPersistence;
        // Counts and uptime continue from whatever loadHistogramData returns.
        histogramData = histogramPersistence.loadHistogramData();
        eventManager.addStrongListener(RobotStateListener.class, this);
        eventManager.addStrongListener(ShutdownListener.class, this);
        histogramData.countdownToAutosave = 0; // forces a save on the first update
        DateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        String dateStr = sdf.format(new Date());
        addLogLine("******** Log start ("+dateStr+") ********\n");
    }

    /**
     * Folds one robot state into the statistics. Timestamps are in microseconds, matching the
     * timeout and autosave constants. Only forward gaps under 8 s count as uptime and add one
     * sample to each histogram; anything else re-anchors the session. Every call then records the
     * timestamp as last seen and may trigger an autosave.
     */
    public void updateRobotState(RobotState robotState)
    {
        // Negative when the controller clock jumps back and large when updates stopped for a
        // while; both cases fall to the session-restart branch.
        final long deltaTime = robotState.timestamp - histogramData.time_last_seen_controller_timestamp;

        if ((deltaTime < SESSION_CONTINUATION_TIMEOUT) && (deltaTime >= 0)) // only continuing sessions are logged
        {
            // Uptime grows by the real gap between samples, so missed samples inside the timeout
            // still count as time.
            histogramData.time_total_up += deltaTime;

            if (robotState.programRunning)
            {
                histogramData.time_total_running += deltaTime;
            }

            // Six joints, each with five 10-bin histograms; each value becomes a bin index clamped
            // to 0..9, so out-of-range readings land in the first or last bin.
            for (int j = 0; j < 6; j++)
            {
                // this section handles speed

                int indexS = (int) Math.abs(robotState.jointSpeed.getJoint(j) / 0.5);  // 10 bins of 0.5 each
                // Example: a joint speed of -1.2 gives |-2.4| → bin 2; any speed of magnitude 5.0
                // or more lands in bin 9.
                indexS = PrimitiveUtils.between(indexS, 0, 9);
                histogramData.histogram_Speed[j][indexS]++;

                //this section handles current

                int indexC = (int) Math.abs(robotState.jointCurrent[j] / 2.0);  // 10 bins from 0-20 amp in 2 amp increments
                // Example: 25 A gives 12.5 → 12, clamped to bin 9; the sign of the current is
                // dropped.
                indexC = PrimitiveUtils.between(indexC, 0, 9);
                histogramData.histogram_Current[j][indexC]++;

                //this section handles position

                int index = (int) ((robotState.jointPosition.getJoint(j) + 6.283185307179586) / 1.2566);  // 10 bins from -360 to 360 degrees
                // Adding 2π shifts -2π..2π onto 0..4π before dividing by about 4π/10; example: 0
                // rad gives 6.2832/1.2566 ≈ 5.0 → bin 5, and +2π gives just over 10, clamped to 9.
                index = PrimitiveUtils.between(index, 0, 9);
                histogramData.histogram_Position[j][index]++;

                //this section handles micro temperature

                index = (int) ((robotState.jointMicroTemperature[j] + 20.0) / 15.0);  // 10 bins from -20 to 130 C
                // Example: 25 C gives 45/15 = 3 → bin 3; readings far below -20 C give a negative
                // index that is clamped to 0.
                index = PrimitiveUtils.between(index, 0, 9);
                histogramData.histogram_MicroTemperature[j][index]++;

                // this section handles motor temperature

                index = (int) ((robotState.jointMotorTemperature[j] + 20.0) / 15.0);  // 10 bins from -20 to 130 C
                index = PrimitiveUtils.between(index, 0, 9);
                histogramData.histogram_MotorTemperature[j][index]++;
            }

            // this section handles robot mode

            int index = robotState.robotMode.getId();
            // Mode ids above 9 share bin 9.
            index = PrimitiveUtils.between(index, 0, 9);
            histogramData.robotMode[index]++;

            //this section handles toolVoltage48V
            index = (int) (robotState.toolVoltage48V / 5.0);  // 10 bins from 0 to 45 volt
            // Example: 48 V gives 9.6 → bin 9, so all readings of 45 V and above share the last
            // bin.
            index = PrimitiveUtils.between(index, 0, 9);
            histogramData.histogram_toolVoltage48V[index]++;

            //this section handles toolTemperature
            index = (int) (robotState.toolTemperature + 1.0 / 0.75);  // 10 bins of 1 C, starting at -1/0.75 C
            index = PrimitiveUtils.between(index, 0, 9);
            histogramData.histogram_toolTemperature[index]++;

            //this section handles toolOutputVoltage
            index = (int) (robotState.toolOutputVoltage / 5.0);  // 10 bins from 0 to 45 volt
            index = PrimitiveUtils.between(index, 0, 9);
            histogramData.histogram_toolOutputVoltage[index]++;

            //this section handles toolMode
            index = robotState.toolMode.getId() % 10;
            histogramData.histogram_toolMode[index]++;

            //this section handles toolCurrent
            index = (int) (robotState.toolCurrent * 10.0F);  // 10 bins from 0 to 1 ampere
            // Example: 0.35 A gives 3.5 → bin 3; 0.9 A and above share bin 9.
            index = PrimitiveUtils.between(index, 0, 9);
            histogramData.histogram_toolCurrent[index]++;

            //this section handles masterTemperature
            index = (int) (robotState.masterTemperature + 1.0 / 0.75);  // 10 bins of 1 C, starting at -1/0.75 C
            index = PrimitiveUtils.between(index, 0, 9);
            histogramData.histogram_masterTemperature[index]++;

            //this section handles robotVoltage48V
            index = (int) (robotState.robotVoltage48V / 5.0);  // 10 bins from 0 to 45 volt
            index = PrimitiveUtils.between(index, 0, 9);
            histogramData.histogram_robotVoltage48V[index]++;

            //this section handles robotCurrent
            index = (int) (robotState.robotCurrent / 4.0) + 2;  // 10 bins of 4 ampere, shifted by 2 bins
            // The +2 offset keeps small negative currents: -6 A gives (int)(-1.5) = -1, plus 2 →
            // bin 1; 30 A gives 7 + 2 = 9.
            index = PrimitiveUtils.between(index, 0, 9);
            histogramData.histogram_robotCurrent[index]++;

            //this section handles masterIOCurrent
            index = (int) (robotState.masterIOCurrent * 10.0F);  // 10 bins from 0 to 1 ampere
            index = PrimitiveUtils.between(index, 0, 9);
            histogramData.histogram_masterIOCurrent[index]++;
        } else // session restart
        {
            // Re-anchors the session: later controller timestamps are measured from here and added
            // to the uptime reached so far, which controllerTimestampToLifetimeTimestamp relies
            // on.
            histogramData.time_session_start_controller_timestamp = robotState.timestamp;
            histogramData.time_total_up_at_session_start = histogramData.time_total_up;
        }

        // Set in both branches so the next call measures its gap from this sample, whether or not
        // this one was counted.
        histogramData.time_last_seen_controller_timestamp = robotState.timestamp;

        // save the histogram data to a file
        if (deltaTime > 0) // do not autosave on discontinuation of time (i.e. path editor mode, set time to the last seen robot state, deltaTime is negative)
        {
            histogramData.countdownToAutosave -= deltaTime; // this yields a number of microseconds
        }

        // The countdown is 0 after construction, so the first update always saves; after that
        // about one hour of forward controller time must pass between saves, and this includes
        // gaps that restarted the session.
        if (histogramData.countdownToAutosave <= 0)
        {
            // Incremented before saving so the stored copy already counts this save.
            histogramData.nuberOfTimesSaved++;
            histogramPersistence.saveHistogramData(histogramData);
            saveLoglistMessages();
            histogramData.countdownToAutosave = PERSIST_EVERY;  //save every hour
        }
    }

    /**
     * Maps a controller timestamp to total lifetime uptime by adding its offset from the current
     * session start to the uptime reached at that start. Example: session start 1000000, uptime at
     * start 50000000 and timestamp 1250000 give 250000 + 50000000 = 50250000.
     */
    public long controllerTimestampToLifetimeTimestamp(long timestamp)
    {
        long ret;
        // For a timestamp below 1, the last seen controller time stands in, offset by the zero or
        // negative timestamp value.
        if (timestamp < 1) // sometimes we fire off events with an invalid timestamp
        {
            //pause timestamping, use last good value (and increase it by the delta)
            ret = histogramData.time_last_seen_controller_timestamp - histogramData.time_session_start_controller_timestamp
                    + timestamp + histogramData.time_total_up_at_session_start;
        } else
        {
            ret = timestamp - histogramData.time_session_start_controller_timestamp + histogramData.time_total_up_at_session_start;
        }
        // A negative result, such as from a timestamp older than the session start, falls back to
        // the current total uptime.
        if (ret < 0)
        {
            ret = histogramData.time_total_up;
        }
        return ret;
    }
    /**
     * Buffers one line with CRLF line endings and flushes the whole buffer once its size reaches
     * the in-memory limit from Settings.
     */
    public static void addLogLine(String entry)
    {
        String fixedLogEntry = entry.replace("\n", "\r\n");
        logLineList.add(fixedLogEntry);
        if(logLineList.size() >= Settings.lengthOfLogInMemoryBeforePersist())
        {
            saveLoglistMessages();
        }
    }

    /**
     * Appends every buffered line to the log_history txt file and then clears the buffer. If
     * appending throws, clear is skipped, so the lines stay buffered for the next attempt, and the
     * error is only logged.
     */
    public static synchronized void saveLoglistMessages()
    {
        try
        {
            synchronized (logLineList) // addLogLine waits, so no line is cleared unwritten
            {
                FilePersister.appendLines(logLineList, "log_history", "txt");
                logLineList.clear();
            }
        }
        catch (Exception e)
        {
            Log.error("Could not save log message list", e);
        }
    }

    /**
     * Writes a closing marker line, saves the histogram data at once regardless of the autosave
     * countdown, and then flushes the buffer so the marker is written too.
     */
    public void cleanUp() {
        DateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        String dateStr = sdf.format(new Date());
        addLogLine("******** Log end ("+dateStr+") ********\n");
        histogramPersistence.saveHistogramData(histogramData);
        saveLoglistMessages();
    }



    /**
     * Formats a microsecond duration as days, hours, minutes, seconds and milliseconds, with -1
     * meaning no value. Example: 90061001000 µs is 90061001 ms, which gives 1 day, 1 h, 1 min, 1 s
     * and 1 ms, printed as 0001d01h01m01.001s.
     */
    public static String getTimeString(long t) {
        if (t != -1) {
            t = t/1000;  // from microseconds to milliseconds
            long ms, s, m, h, d;

            ms = t;
            s = t / 1000;  // seconds
            m = t / 60000; // minutes
            h = t / 3600000; // hours
            d = t / 86400000; // days

            ms = ms % 1000;  // ms of current second
            s = s % 60;      // s of current minute
            m = m % 60;      // m of current hour
            h = h % 24;      // h of current day
            // Days beyond 9999 wrap around, so the day field keeps four digits.
            d = d % 10000;   // d

            return "" + df4.format(d) + "d" + df2.format(h) + "h" + df2.format(m) + "m" + df2.format(s) + "." + df3.format(ms)+"s";
        }
        else {
            return "----:--:--:--.--- ";
        }
    }


    /**
     * Serializable state handed to HistogramPersistence: 10-bin count arrays, indexed first by
     * joint where per joint, plus time totals and autosave bookkeeping.
     */
    public static class HistogramData implements Serializable
    {
        public int[][] histogram_Speed = new int[6][10];
        public int[][] histogram_Current = new int[6][10];
        public int[][] histogram_Position = new int[6][10];
        public int[][] histogram_MicroTemperature = new int[6][10];
        public int[][] histogram_MotorTemperature = new int[6][10];
        public int[][][] histogram_SpeedAndCurrent = new int[6][10][10];
        public int[] robotMode = new int[10];

        /**
         * Total counted uptime and the part of it with a program running, in controller timestamp
         * units.
         */
        public long time_total_up;
        public long time_total_running;
        /**
         * Session anchors used by updateRobotState and controllerTimestampToLifetimeTimestamp;
         * they start at 0 for newly created data.
         */
        public long time_last_seen_controller_timestamp = 0;
        public long time_session_start_controller_timestamp = 0;
        public long time_total_up_at_session_start = 0;

        public int[] histogram_toolVoltage48V = new int[10];
        public int[] histogram_toolTemperature= new int[10];
        public int[] histogram_toolOutputVoltage= new int[10];
        public int[] histogram_toolMode = new int[10];
        public int[] histogram_toolCurrent = new int[10];
        public int[] histogram_masterTemperature = new int[10];
        public int[] histogram_robotVoltage48V = new int[10];
        public int[] histogram_robotCurrent = new int[10];
        public int[] histogram_masterIOCurrent= new int[10];

        /**
         * Controller time left until the next autosave; it is stored with the data, but the
         * constructor resets it to 0 after loading.
         */
        public long countdownToAutosave = 0;
        public int nuberOfTimesSaved = 0;

        /**
         * Hashes array contents rather than array identity, matching equals.
         */
        @Override
        public int hashCode()
        {
            return new HashCodeBuilder().append(histogram_Speed).append(histogram_Current).append(histogram_Position)
                    .append(histogram_MicroTemperature).append(histogram_MotorTemperature).append(robotMode).append(time_total_up).
                            append(time_total_running).append(time_last_seen_controller_timestamp).append(time_session_start_controller_timestamp).
                            append(time_total_up_at_session_start).append(histogram_toolVoltage48V).append(histogram_toolTemperature).append(histogram_toolOutputVoltage).
                            append(histogram_toolMode).append(histogram_toolCurrent).append(histogram_masterTemperature).append(histogram_robotVoltage48V).append(histogram_robotCurrent).
                            append(histogram_masterIOCurrent).append(countdownToAutosave).append(nuberOfTimesSaved).toHashCode();
        }

        /**
         * Compares field by field with EqualsBuilder, which descends into nested arrays, so
         * separately loaded copies with equal counts and times compare equal.
         */
        @Override
        public boolean equals(Object other)
        {
            if(other instanceof HistogramData)
            {
                HistogramData otherData = (HistogramData)other;
                return new EqualsBuilder().append(histogram_Speed, otherData.histogram_Speed)
                        .append(histogram_Current, otherData.histogram_Current)
                        .append(histogram_Position, otherData.histogram_Position)
                        .append(histogram_MicroTemperature, otherData.histogram_MicroTemperature)
                        .append(histogram_MotorTemperature, otherData.histogram_MotorTemperature)
                        .append(robotMode, otherData.robotMode)
                        .append(time_total_up, otherData.time_total_up)
                        .append(time_total_running, otherData.time_total_running)
                        .append(time_last_seen_controller_timestamp, otherData.time_last_seen_controller_timestamp)
                        .append(time_session_start_controller_timestamp, otherData.time_session_start_controller_timestamp)
                        .append(time_total_up_at_session_start, otherData.time_total_up_at_session_start)
                        .append(histogram_toolVoltage48V, otherData.histogram_toolVoltage48V)
                        .append(histogram_toolTemperature, otherData.histogram_toolTemperature)
                        .append(histogram_toolOutputVoltage,otherData.histogram_toolOutputVoltage)
                        .append(histogram_toolMode, otherData.histogram_toolMode)
                        .append(histogram_toolCurrent, otherData.histogram_toolCurrent)
                        .append(histogram_masterTemperature, otherData.histogram_masterTemperature)
                        .append(histogram_robotVoltage48V, otherData.histogram_robotVoltage48V)
                        .append(histogram_robotCurrent, otherData.histogram_robotCurrent)
                        .append(histogram_masterIOCurrent, otherData.histogram_masterIOCurrent)
                        .append(countdownToAutosave, otherData.countdownToAutosave)
                        .append(nuberOfTimesSaved, otherData.nuberOfTimesSaved)
                        .isEquals();
            }
            return false;
        }
    }
}
