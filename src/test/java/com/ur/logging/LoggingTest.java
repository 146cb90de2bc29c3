/*
 * Drives the logging bundle end to end through the fixture: dashboard commands, played controller
 * messages, the shutdown path and the flight recorder probe. Each test checks what the log tab
 * lists, what reaches log_history.txt, or what is left in the static LifetimeLogger.logLineList.
 * The fixture clears that list before each test.
 */
package com.ur.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.inject.Key;
import com.google.inject.TypeLiteral;
import com.ur.example.PolyScopeExample;
import com.ur.flightrecorder.FlightRecorderAttachment;
import com.ur.flightrecorder.FlightRecorderProbe;
import com.ur.logging.histogram.LifetimeLogger;
import com.ur.logging.logtab.LogTab;
import com.ur.logging.logtab.PolyScopeFixture;
import com.ur.monitor.RobotState;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class LoggingTest extends PolyScopeFixture {

    @Test
    void addToLogMakesALogEntryAndALogHistoryLine() {
        start(true);
        LogTab tab = createTab();

        // The text after the command word becomes both the tab entry and a GUI INFO history line
        // ending in CR LF.
        assertEquals("Added log message", PolyScopeExample.dashboard(injector, "addToLog hello robot"));

        assertEquals(Arrays.asList("hello robot"), entries(tab));
        String lastLine = LifetimeLogger.logLineList.get(LifetimeLogger.logLineList.size() - 1);
        assertTrue(lastLine.endsWith(" GUI INFO hello robot\r\n"), lastLine);
        // The command without text and the misspelled saveLogs are both rejected, with the command
        // word quoted back.
        assertEquals("could not understand: 'addToLog'", PolyScopeExample.dashboard(injector, "addToLog"));
        assertEquals("could not understand: 'saveLogs'", PolyScopeExample.dashboard(injector, "saveLogs"));
    }

    @Test
    void saveLogAppendsTheLogLinesSoFarToTheLogHistory() throws IOException {
        start(true);
        createTab();
        play("message WARNING TEXT - before saving");

        assertEquals("Log saved to disk", PolyScopeExample.dashboard(injector, "saveLog"));

        String history = logHistory();
        assertTrue(history.startsWith("******** Log start ("), history);
        assertTrue(history.endsWith(" CONTROLLER WARNING before saving\r\n"), history);
        // Saving moves the pending lines into the file, so the in-memory list is left empty.
        assertTrue(LifetimeLogger.logLineList.isEmpty());
    }

    @Test
    void logHistoryIsWrittenAtTheConfiguredLengthAndEndsAtShutdown() throws IOException {
        // The fixture clears this property after each test.
        System.setProperty("polyscope.logLength", "3");
        start(true);
        LogTab tab = createTab();

        play("message INFO TEXT - one");
        // After one message with a length of 3, nothing has been written yet.
        assertFalse(new File(home, "log_history.txt").exists());
        play("message INFO TEXT - two");
        // After the second message the file holds three lines, and the first message is the second
        // of them.
        assertEquals(3, logHistory().split("\r\n").length);

        PolyScopeExample.shutDown(injector, tab);
        String[] lines = logHistory().split("\r\n");
        // Shutdown adds the end header as a fourth line.
        assertEquals(4, lines.length);
        assertTrue(lines[1].endsWith(" CONTROLLER INFO one"), lines[1]);
        assertTrue(lines[3].startsWith("******** Log end ("), lines[3]);
    }

    @Test
    void robotLogServiceGivesTheLifetimeTimeOfAState() {
        start(true);
        RobotLogService service = injector.getInstance(RobotLogService.class);
        play("state timestamp=8000", "state timestamp=16000", "state timestamp=100000000");

        RobotState state = new RobotState();
        state.timestamp = 100000500;

        // The state at 100000000 comes after a large gap, so it starts a new session from the
        // 16000 reached so far; being 500 later, this state gives 16500, and the text form shows
        // it as 0.016 s.
        assertEquals(16500, service.getTimeInMillis(state));
        assertEquals("0000d00h00m00.016s", service.getTime(state));
    }

    @Test
    void probeSavesTheLogLinesAndAttachesTheLogHistory() {
        start(true);
        createTab();
        play("message WARNING TEXT - seen by the probe");
        // The probe is taken from the injected set of probes, and only the first one is checked.
        FlightRecorderProbe probe = injector.getInstance(Key.get(new TypeLiteral<Set<FlightRecorderProbe>>() {})).iterator().next();

        List<FlightRecorderAttachment> attachments = probe.getFileAttachments();

        assertEquals("Log History Probe", probe.getName());
        assertEquals("log_history.txt", attachments.get(0).getName());
        // The attachment content is read as UTF-8 and must include the warning line with its CR LF
        // ending.
        assertTrue(new String(attachments.get(0).getContent(), StandardCharsets.UTF_8).contains("WARNING seen by the probe\r\n"));
    }
}
