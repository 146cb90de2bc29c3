/*
 * Tests the log tab as the user sees it. It covers which played messages the tab lists and in what
 * order, the level and text filters with their stored settings, and the clear button with its
 * confirmation. It also covers the details shown for a selected entry on G5 and G3. DialogAnswer
 * stands in for the host's dialog, so a test can choose the answer to the clear question and read
 * the question asked. Lists are read through the fixture's entries, which leaves out the trailing
 * filler row.
 */
package com.ur.logging.logtab;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.inject.AbstractModule;
import com.ur.domain.Settings;
import com.ur.logging.histogram.LifetimeLogger;
import com.ur.swing.BindingRegistration;
import com.ur.swing.dialog.DialogReturnValue;

import gui.tools.ConfirmationMessage;
import gui.tools.DialogCreator;

import java.util.Arrays;
import java.util.Collections;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class LogTabTest extends PolyScopeFixture {

    @ParameterizedTest(name = "G5 {0}")
    @ValueSource(booleans = {true, false})
    void startShowsRobotMessagesInTheTab(boolean g5) {
        // Each case runs once with the G5 layout and once with G3.
        start(g5);
        LogTab tab = createTab();
        // The layout strategy follows the flag passed to start.
        assertSame(g5 ? G5LogTabLayoutStrategy.class : G3LogTabLayoutStrategy.class, tab.layoutStrategy.getClass());

        play("message INFO TEXT - Robot powered on");

        assertEquals(Arrays.asList("Robot powered on"), entries(tab));
    }

    @Test
    void logListKeepsOrderAndLeavesOutWhatIsNotForTheUser() throws Exception {
        start(true);
        LogTab tab = createTab();

        // Only the first and last messages reach the list: program labels, firmware update status,
        // text marked INKOGNITO and developer levels are left out, and the ERROR_CODE message is
        // shown as code, colon and text.
        play("message INFO TEXT - first",
                "message INFO PROGRAM_LABEL - a program label",
                "message INFO FIRMWARE_UPDATE_STATUS - updating",
                "message WARNING TEXT - INKOGNITO a private note",
                "message DEVL_INFO TEXT - developer detail",
                "message FAULT ERROR_CODE C4A1 last");

        // the fault's report saved the earlier lines to the file
        String history = logHistory()
                + String.join("", LifetimeLogger.logLineList);
        // The history is the written file plus the lines still pending, so a line is found
        // wherever it currently sits.
        assertTrue(history.contains("first"));
        // The private note, the program label and the update status must not reach the history
        // either, while the plain INFO line does.
        assertFalse(history.contains("INKOGNITO"));
        assertFalse(history.contains("a program label"));
        assertFalse(history.contains("updating"));
        assertEquals(Arrays.asList("first", "C4A1: last"), entries(tab));
    }

    @Test
    void developerLevelsShowOnlyWithDeveloperLogs() {
        // With developer logs on, the DEVL_INFO, DEVL_WARNING and DEBUG levels are all listed.
        System.setProperty("polyscope.developerLogs", "true");
        start(true);
        LogTab tab = createTab();

        play("message DEVL_INFO TEXT - info detail", "message DEVL_WARNING TEXT - warning detail", "message DEBUG TEXT - debug detail");

        assertEquals(Arrays.asList("info detail", "warning detail", "debug detail"), entries(tab));
    }

    @Test
    void logKeepsAtMostTheConfiguredLength() {
        System.setProperty("polyscope.logLength", "3");
        start(true);
        LogTab tab = createTab();

        // With a length of 3, the fourth message pushes out the first.
        play("message INFO TEXT - one", "message INFO TEXT - two", "message INFO TEXT - three", "message INFO TEXT - four");
        onSwingThread(new Runnable() {
            public void run() {
                // Turning off the warning filter does not hide INFO entries, so the list still
                // shows the three kept messages.
                tab.filterWarning.setSelected(false);
            }
        });

        assertEquals(Arrays.asList("two", "three", "four"), entries(tab));
    }

    @Test
    void levelFiltersShowAndHideEntriesKeepTheSelectionAndAreStored() throws Exception {
        start(true);
        final LogTab tab = createTab();
        play("message INFO TEXT - info", "message WARNING TEXT - warning", "message VIOLATION TEXT - violation", "message FAULT TEXT - fault");
        // The fixture's select waits out the tab's limit of one selection per 250 ms before
        // choosing the entry.
        select(tab, "warning");

        onSwingThread(new Runnable() {
            public void run() {
                // Turning off information hides the INFO entry, while the selection stays on the
                // warning.
                tab.filterInformation.setSelected(false);
            }
        });
        assertEquals(Arrays.asList("warning", "violation", "fault"), entries(tab));
        assertEquals("warning", tab.logEntries.getSelectedValue().toString());

        onSwingThread(new Runnable() {
            public void run() {
                // Turning off errors hides both the VIOLATION and the FAULT entries.
                tab.filterErrors.setSelected(false);
            }
        });
        assertEquals(Arrays.asList("warning"), entries(tab));
        // A new message is still listed when its own level's filter is on.
        play("message WARNING TEXT - newest");
        assertEquals(Arrays.asList("warning", "newest"), entries(tab));

        // Each filter change is stored in Settings.
        assertFalse(Settings.getShowLogInformation());
        assertFalse(Settings.getShowLogErrors());
        // A new tab starts from the stored filters, not from the fixture's all-on setting.
        LogTab newTab = createTab();
        assertFalse(newTab.filterInformation.isSelected());
        assertTrue(newTab.filterWarning.isSelected());
        assertFalse(newTab.filterErrors.isSelected());
    }

    @ParameterizedTest(name = "G5 {0}")
    @ValueSource(booleans = {true, false})
    void textFilterNarrowsTheListInDevelopmentMode(boolean g5) {
        // The text filter is checked in development mode, which this property turns on; the
        // fixture clears it after the test.
        System.setProperty("polyscope.development", "true");
        start(g5);
        final LogTab tab = createTab();
        play("message INFO TEXT - Joint too hot", "message WARNING TEXT - Payload high");

        onSwingThread(new Runnable() {
            public void run() {
                // The match ignores case, so JOINT finds Joint too hot.
                tab.filterTextField.setText("JOINT");
            }
        });
        assertEquals(Arrays.asList("Joint too hot"), entries(tab));

        onSwingThread(new Runnable() {
            public void run() {
                // An empty filter shows every entry again.
                tab.filterTextField.setText("");
            }
        });
        assertEquals(Arrays.asList("Joint too hot", "Payload high"), entries(tab));
    }

    @Test
    void clearAsksThenEmptiesTheLogAndSavesItsLines() throws Exception {
        final DialogAnswer answer = new DialogAnswer(DialogReturnValue.CANCEL);
        start(true, answer);
        LogTab tab = createTab();
        final AbstractButton clear = button(tab, "Clear");
        // Clear is disabled while the log is empty.
        assertFalse(clear.isEnabled());

        play("message INFO TEXT - keep me");
        assertEquals(Arrays.asList("keep me"), entries(tab));
        assertTrue(clear.isEnabled());
        onSwingThread(new Runnable() {
            public void run() {
                // The dialog answers CANCEL, so the question is asked but the entry stays.
                clear.doClick();
            }
        });
        assertEquals("Do you want to clear all entries of the log?", answer.asked.getExplanation());
        assertEquals(Arrays.asList("keep me"), entries(tab));

        // DialogAnswer reads its field at each call, so the next click gets OK.
        answer.answer = DialogReturnValue.OK;
        onSwingThread(new Runnable() {
            public void run() {
                clear.doClick();
            }
        });
        // After OK the list is empty, Clear is disabled again, and the cleared line is written to
        // log_history.txt.
        assertEquals(Collections.emptyList(), entries(tab));
        assertFalse(clear.isEnabled());
        String history = logHistory();
        assertTrue(history.contains("INFO keep me\r\n"));
    }

    @Test
    void g5DetailsShowExplanationSuggestionOrPleaseSelect() throws Exception {
        start(true);
        LogTab tab = createTab();
        play("message WARNING ERROR_CODE C4A1 Lost communication",
                "message INFO RUNTIME_EXCEPTION - line 3: undefined name",
                "message INFO TEXT - plain");

        // For an error code, the details show an explanation and a suggestion.
        select(tab, "C4A1: Lost communication");
        String details = visibleText(tab.logPanel);
        assertTrue(details.contains("The controller lost its connection to the robot arm."), details);
        assertTrue(details.contains("Check the cable between the control box and the robot arm."), details);

        // A runtime exception is explained as a script error, followed by its message.
        select(tab, "line 3: undefined name");
        assertTrue(visibleText(tab.logPanel).contains("The program stopped at a script error: line 3: undefined name"));

        // An entry with no details shows the prompt to select one.
        select(tab, "plain");
        assertTrue(visibleText(tab.logPanel).contains("Please select a log entry to see its details"));
    }

    @Test
    void g3DetailsShowInABalloonOnlyWhenThereAreAny() throws Exception {
        start(false);
        LogTab tab = createTab();
        play("message INFO TEXT - plain", "message WARNING ERROR_CODE C4A1 Lost communication");

        select(tab, "plain");
        // A plain entry opens no balloon, so the registration stays the null one.
        assertSame(BindingRegistration.NULL_REGISTRATION, tab.informNoClose);

        select(tab, "C4A1: Lost communication");
        // An entry with an error code opens a balloon and so holds a real registration.
        assertNotSame(BindingRegistration.NULL_REGISTRATION, tab.informNoClose);
        tab.exit();
    }

    /** The host's dialog, answering as the test says. */
    static class DialogAnswer extends AbstractModule {
        /**
         * Read at each confirmation, so a test may change it between clicks.
         */
        DialogReturnValue answer;
        /**
         * The last confirmation message shown, kept for the test to check.
         */
        ConfirmationMessage asked;

        DialogAnswer(DialogReturnValue answer) {
            this.answer = answer;
        }

        @Override
        protected void configure() {
            bind(DialogCreator.class).toInstance(new DialogCreator() {
                @Override
                public DialogReturnValue showConfirmationDialog(ConfirmationMessage message) {
                    asked = message;
                    return answer;
                }
            });
        }
    }
}
