package com.ur.logging.logtab;

import com.google.inject.Injector;
import com.google.inject.Module;
import com.ur.domain.Settings;
import com.ur.example.PolyScopeExample;
import com.ur.logging.histogram.LifetimeLogger;
import com.ur.monitor.Controller;
import com.ur.swing.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Builds the bundle as the example does, in a home folder of its own, and drives it as the
 * controller and the user would.
 */
public abstract class PolyScopeFixture {
    /**
     * A new folder for each test, so files in home never carry over between tests.
     */
    @TempDir
    protected File home;
    protected Injector injector;

    @BeforeEach
    protected void useOwnHome() {
        // Points the bundle's files, such as log_history.txt and the histogram files, into this
        // test's folder.
        System.setProperty("polyscope.home", home.getPath());
        // Filters persist in Settings across tests, so every test starts with all three shown.
        Settings.setLogFilters(true, true, true);
        // logLineList is static and outlives each injector, so it is emptied before each test.
        LifetimeLogger.logLineList.clear();
    }

    @AfterEach
    protected void resetSettings() {
        // Tests set these before start(). They are cleared so that they do not leak into the next
        // test.
        System.clearProperty("polyscope.logLength");
        System.clearProperty("polyscope.developerLogs");
        System.clearProperty("polyscope.development");
    }

    /**
     * hostPieces are modules that replace parts of the host, such as the save screen or the
     * dialog.
     */
    protected Injector start(boolean g5, Module... hostPieces) {
        injector = PolyScopeExample.createInjector(g5, hostPieces);
        return injector;
    }

    protected LogTab createTab() {
        // A one-element array lets the Runnable hand back the tab, which is built on the Swing
        // thread.
        final LogTab[] tab = new LogTab[1];
        SwingUtil.invokeAndWait(new Runnable() {
            public void run() {
                tab[0] = injector.getInstance(LogTab.class);
            }
        });
        return tab[0];
    }

    /** Plays recording lines through the controller stand-in, then lets the Swing thread catch up. */
    protected void play(String... lines) {
        for (String line : lines) {
            injector.getInstance(Controller.class).playLine(line);
        }
        // Waiting for an empty task makes sure the Swing events the lines queued before it have
        // run.
        onSwingThread(new Runnable() {
            public void run() {
            }
        });
    }

    protected String logHistory() throws IOException {
        return new String(Files.readAllBytes(new File(home, "log_history.txt").toPath()), StandardCharsets.UTF_8);
    }

    protected static void onSwingThread(Runnable runnable) {
        SwingUtil.invokeAndWait(runnable);
    }

    /** The texts of the entries the tab's list shows, checking that the filler row comes last. */
    protected static List<String> entries(LogTab tab) {
        tab.robotLogModel.forceUpdateModel();
        List<String> texts = new ArrayList<String>();
        int size = tab.robotLogModel.getSize();
        // The last row is the filler, so only size - 1 rows are entries. An empty model yields no
        // entries.
        for (int i = 0; i < size - 1; i++) {
            texts.add(tab.robotLogModel.getLogEntry(i).toString());
        }
        if (size > 0 && tab.robotLogModel.get(size - 1) != null) {
            throw new AssertionError("the last row is not the filler row");
        }
        return texts;
    }

    /** Selects the entry with the text, as a tap on it does. */
    protected static void select(final LogTab tab, final String text) throws InterruptedException {
        Thread.sleep(300); // the tab takes one selection per 250 ms
        // The sleep keeps the previous selection from swallowing this one.
        final int index = entries(tab).indexOf(text);
        onSwingThread(new Runnable() {
            public void run() {
                tab.logEntries.setSelectedIndex(index);
            }
        });
    }

    /** The texts of the labels and buttons under the component that are not hidden. */
    protected static String visibleText(Component component) {
        // A hidden component hides its whole subtree.
        if (!component.isVisible()) {
            return "";
        }
        String text = component instanceof JLabel ? ((JLabel) component).getText() + "\n"
                : component instanceof AbstractButton ? ((AbstractButton) component).getText() + "\n" : "";
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                text += visibleText(child);
            }
        }
        return text;
    }

    protected static AbstractButton button(Component component, String text) {
        // Depth-first search; only visible buttons inside visible containers count. Returns null
        // when there is none.
        if (component instanceof AbstractButton && text.equals(((AbstractButton) component).getText()) && component.isVisible()) {
            return (AbstractButton) component;
        }
        if (component instanceof Container && component.isVisible()) {
            for (Component child : ((Container) component).getComponents()) {
                AbstractButton found = button(child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
