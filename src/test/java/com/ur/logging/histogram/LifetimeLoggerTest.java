/*
 * Tests the lifetime histograms. It covers how played states add up running and up time and fill
 * the bins, and how they are saved to histogram.properties and restored at the next start. It also
 * covers converting an old XML histogram.dat, plus the timing cases: session gaps, backward jumps,
 * the hourly autosave and invalid timestamps.
 */
package com.ur.logging.histogram;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.thoughtworks.xstream.XStream;
import com.ur.example.PolyScopeExample;
import com.ur.logging.logtab.LogTab;
import com.ur.logging.logtab.PolyScopeFixture;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class LifetimeLoggerTest extends PolyScopeFixture {

    @Test
    void histogramsAreSavedAtShutdownAndGoOnAtTheNextStart() throws IOException {
        start(true);
        LifetimeLogger logger = injector.getInstance(LifetimeLogger.class);
        LogTab tab = createTab();
        // Only the first and third states have programRunning set, so running time ends at 16000
        // while up time reaches 24000.
        play("state timestamp=8000 jointSpeed=0.2,0.6,1.1,0.3,0.1,0 programRunning=true",
                "state timestamp=16000 jointSpeed=0.2,0.6,1.1,0.3,0.1,0",
                "state timestamp=24000 jointSpeed=0.2,0.6,1.1,0.3,0.1,0 programRunning=true");
        PolyScopeExample.shutDown(injector, tab);

        String saved = new String(Files.readAllBytes(new File(home, "histogram.properties").toPath()), StandardCharsets.UTF_8);
        // The third joint's speed of 1.1 fell in the third bin in all three states.
        assertTrue(saved.contains("speed_elbow=0,0,3,0,0,0,0,0,0,0\n"), saved);
        assertTrue(saved.contains("time_total_up=24000\n"), saved);

        // A second start in the same home reads back the saved file.
        start(true);
        LifetimeLogger next = injector.getInstance(LifetimeLogger.class);
        assertArrayEquals(logger.histogramData.histogram_Speed, next.histogramData.histogram_Speed);
        assertEquals(16000, next.histogramData.time_total_running);
        play("state timestamp=32000");
        // The restored 24000 grows by 8000 with the first state of the new start.
        assertEquals(32000, next.histogramData.time_total_up);
    }

    @Test
    void oldXmlHistogramIsReadWithTicksTurnedIntoMicroseconds() throws IOException {
        LifetimeLogger.HistogramData old = new LifetimeLogger.HistogramData();
        old.time_total_up = 100;
        old.time_total_running = 50;
        old.histogram_Current[2][4] = 7;
        XStream xstream = new XStream();
        // The alias makes XStream write the class under the gui.controllerinterface package
        // instead of com.ur.logging.histogram.
        xstream.aliasPackage("gui.controllerinterface", "com.ur.logging.histogram");
        Writer writer = new OutputStreamWriter(new FileOutputStream(new File(home, "histogram.dat")), StandardCharsets.UTF_8);
        xstream.toXML(old, writer);
        writer.close();

        start(true);
        LifetimeLogger logger = injector.getInstance(LifetimeLogger.class);

        // Each old time is multiplied by 8000, so 100 becomes 800000 and 50 becomes 400000; bin
        // counts such as the 7 are kept as they are.
        assertEquals(800000, logger.histogramData.time_total_up);
        assertEquals(400000, logger.histogramData.time_total_running);
        assertEquals(7, logger.histogramData.histogram_Current[2][4]);
        play("state timestamp=8000");
        String saved = new String(Files.readAllBytes(new File(home, "histogram.properties").toPath()), StandardCharsets.UTF_8);
        // The file written afterwards is histogram.properties, and it already shows the played
        // state's 8000 added to 800000.
        assertTrue(saved.contains("time_total_up=808000\n"), saved);
    }

    @Test
    void aGapOfMoreThan8SecondsStartsANewSession() {
        start(true);
        LifetimeLogger logger = injector.getInstance(LifetimeLogger.class);

        // Up time reaches 16000 after two states, and the jump to 30000000 is a gap of more than 8
        // seconds, so a new session starts there and only the 8000 after it is added.
        play("state timestamp=8000", "state timestamp=16000", "state timestamp=30000000", "state timestamp=30008000");

        assertEquals(24000, logger.histogramData.time_total_up);
        assertEquals(30000000, logger.histogramData.time_session_start_controller_timestamp);
        assertEquals(16000, logger.histogramData.time_total_up_at_session_start);
        // A controller time maps to the up time at session start plus the time since the session
        // started: 16000 + 8000 = 24000.
        assertEquals(24000, logger.controllerTimestampToLifetimeTimestamp(30008000));
    }

    @Test
    void autosaveCountsDownRobotTimeButNotBackwardJumps() {
        start(true);
        LifetimeLogger logger = injector.getInstance(LifetimeLogger.class);
        long hour = TimeUnit.HOURS.toMicros(1);

        // The jump back from 80000000 to 8000 leaves the countdown at a full hour in microseconds,
        // with one save done.
        play("state timestamp=80000000", "state timestamp=8000");
        assertEquals(1, logger.histogramData.nuberOfTimesSaved);
        assertEquals(hour, logger.histogramData.countdownToAutosave);

        // One more hour of robot time after 8000 runs the countdown out and saves a second time.
        play("state timestamp=" + (8000 + hour));
        assertEquals(2, logger.histogramData.nuberOfTimesSaved);
    }

    @Test
    void invalidTimestampsContinueFromTheLastState() {
        start(true);
        LifetimeLogger logger = injector.getInstance(LifetimeLogger.class);
        // With no state played yet, -1 maps to 0.
        assertEquals(0, logger.controllerTimestampToLifetimeTimestamp(-1));

        play("state timestamp=8000", "state timestamp=16000");

        // After the state at 16000, -1 maps to 15999, one below the last lifetime time.
        assertEquals(15999, logger.controllerTimestampToLifetimeTimestamp(-1));
    }

    @Test
    void readingsOutsideTheHistogramRangeCountInTheEndBins() {
        start(true);
        LifetimeLogger logger = injector.getInstance(LifetimeLogger.class);

        // Voltage 1000 lies above its range and current -100 below it; the first joint's 500
        // degrees lies above and the second joint's -100 below.
        play("state timestamp=8000 robotVoltage48V=1000 robotCurrent=-100 jointMotorTemperature=500,-100,30,30,30,30");

        // Readings above the range land in bin 9 and readings below it in bin 0.
        assertEquals(1, logger.histogramData.histogram_robotVoltage48V[9]);
        assertEquals(1, logger.histogramData.histogram_robotCurrent[0]);
        assertEquals(1, logger.histogramData.histogram_MotorTemperature[0][9]);
        assertEquals(1, logger.histogramData.histogram_MotorTemperature[1][0]);
    }
}
