package com.ur.logging.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.inject.AbstractModule;
import com.ur.flightrecorder.FlightRecorderReporter;
import com.ur.flightrecorder.ReportDescription;
import com.ur.logging.logtab.LogTab;
import com.ur.logging.logtab.PolyScopeFixture;
import com.ur.swing.CardPanel;
import com.ur.swing.FlipManager;
import com.ur.view.polyscope.persistence.program.ProgramRootNodePersistence.PerformingFileContainer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.AbstractButton;

import org.apache.commons.io.IOUtils;
import org.junit.jupiter.api.Test;

class ExportReportTest extends PolyScopeFixture {
    private final ChoosingFlipManager saveScreen = new ChoosingFlipManager();

    @Test
    void exportButtonOfAFaultSavesItsReportToTheChosenFile() throws Exception {
        start(true, saveScreen);
        LogTab tab = createTab();
        // The fault makes report 1, whose zip holds the log history saved up to that point.
        play("message INFO TEXT - before the fault", "message FAULT TEXT - Joint 6 motor too hot");
        saveScreen.chosen = new File(home, "saved.zip");

        select(tab, "Joint 6 motor too hot");
        // The search covers only visible components, so null here would mean the selected fault
        // shows no export button.
        final AbstractButton export = button(tab, "Export report");
        assertNotNull(export);
        onSwingThread(new Runnable() {
            public void run() {
                export.doClick();
            }
        });

        // The save screen was offered report1.zip as the name before the chosen file replaced it.
        assertEquals("report1.zip", saveScreen.preset);
        assertTrue(saveScreen.saved);
        ZipInputStream zip = new ZipInputStream(new FileInputStream(saveScreen.chosen));
        ZipEntry entry = zip.getNextEntry();
        assertEquals("log_history.txt", entry.getName());
        // The first zip entry is the log history, which holds the INFO line played before the
        // fault.
        assertTrue(IOUtils.toString(zip, "UTF-8").contains("INFO before the fault\r\n"));
        zip.close();
    }

    @Test
    void invalidFileNameSavesNothing() throws IOException {
        start(true, saveScreen);
        createTab();
        play("message VIOLATION TEXT - Protective stop");
        // This name is expected to be refused, so nothing is saved and no file appears.
        saveScreen.chosen = new File(home, "bad:name.zip");
        // A VIOLATION message also makes report 1.
        assertNotNull(injector.getInstance(FlightRecorderReporter.class).getReport(1));

        export(1);

        assertFalse(saveScreen.saved);
        assertFalse(saveScreen.chosen.exists());
    }

    @Test
    void reportThatIsGoneSavesNothing() throws IOException {
        start(true, saveScreen);
        saveScreen.chosen = new File(home, "gone.zip");

        // No report 7 exists, so the action has nothing to save.
        export(7);

        assertFalse(saveScreen.saved);
        assertFalse(saveScreen.chosen.exists());
    }

    /**
     * Builds the action straight from the factory and fires it with a null event, without going
     * through the tab.
     */
    private void export(int reportId) {
        injector.getInstance(ExportButtonActionFactory.class)
                .createExportButtonAction(new ReportDescription(reportId), injector.getInstance(FlightRecorderReporter.class))
                .actionPerformed(null);
    }

    /** The host's save screen, choosing the file the test says. */
    static class ChoosingFlipManager extends AbstractModule {
        /**
         * Set by the test before the action runs; it replaces the proposed file.
         */
        File chosen;
        /**
         * The file name the action proposed.
         */
        String preset;
        /**
         * The result of perform, false when nothing was written.
         */
        boolean saved;

        @Override
        protected void configure() {
            bind(FlipManager.class).toInstance(new FlipManager() {
                @Override
                public void stackCurrentCardAndSwitchTo(Class<? extends CardPanel> cardClass, Object context) {
                    // The context that comes with the save card is the file container; calling
                    // setFile before perform makes the save go to chosen.
                    PerformingFileContainer container = (PerformingFileContainer) context;
                    preset = container.getFile().getName();
                    container.setFile(chosen);
                    saved = container.perform();
                }
            });
        }
    }
}
