/*
 * Builds a Guice injector with either G5 or G3 logging bindings plus any extra modules, then runs
 * a Swing window around the injected LogTab. main shares that one injector with the event thread,
 * an optional replay thread and the standard-input loop. Closing the window and reaching the end
 * of input both shut down in the same order: leave the tab on the event thread, call the
 * ShutdownListeners, then exit the process.
 */
package com.ur.example;

import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.Module;
import com.google.inject.Provides;
import com.google.inject.TypeLiteral;
import com.ur.dashboardserver.DashBoardAction;
import com.ur.domain.Settings;
import com.ur.domain.event.ShutdownListener;
import com.ur.flightrecorder.FlightRecorderReporter;
import com.ur.injection.Binder;
import com.ur.lang.react.Recipe;
import com.ur.logging.ServiceBinderImpl;
import com.ur.logging.logtab.LogTab;
import com.ur.monitor.Controller;
import com.ur.monitor.Source;
import com.ur.monitor.model.Arm;
import com.ur.polyscope.controllerinterface.robotmessage.RobotMessage;
import com.ur.swing.SwingUtil;
import com.ur.util.event.EventManager;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import javax.swing.JFrame;

/**
 * Does PolyScope's part for the logging bundle: binds it, shows its Log tab in a window, plays a
 * recording through the controller stand-in and hands each line of standard input to the dashboard
 * actions. Arguments: {@code [g5|g3] [recording file]}.
 */
public class PolyScopeExample {

    /** The injector as PolyScope makes it; a test may add its own host pieces. */
    public static Injector createInjector(final boolean g5, Module... hostPieces) {
        // Host pieces go into a list that can grow, so the PolyScope module can be added after
        // them and all modules reach Guice together.
        List<Module> modules = new ArrayList<Module>(Arrays.asList(hostPieces));
        modules.add(new AbstractModule() {
            @Override
            protected void configure() {
                Binder binder = new Binder(binder());
                if (g5) {
                    ServiceBinderImpl.bindG5(binder);
                } else {
                    ServiceBinderImpl.bindG3(binder);
                }
                binder.bindToExtensionPoint(FlightRecorderReporter.class, FlightRecorderReporter.class);
                binder.requestStaticBinding(RobotMessage.class);
            }

            // Whichever Controller is bound supplies the arm recipe; consumers ask for Recipe<Arm>
            // qualified by @Source(Arm.class) to get it.
            @Provides
            @Source(Arm.class)
            Recipe<Arm> armRecipe(Controller controller) {
                return controller.getArmRecipe();
            }
        });
        return Guice.createInjector(modules);
    }

    /** Leaves the tab, then calls every shutdown listener. */
    public static void shutDown(final Injector injector, final LogTab tab) {
        // The tab is left and the wait for it is over before any listener cleans up.
        SwingUtil.invokeAndWait(new Runnable() {
            public void run() {
                tab.exit();
            }
        });
        // The listeners come from the injector's EventManager, and each cleanUp runs in turn on
        // the calling thread.
        for (ShutdownListener listener : injector.getInstance(EventManager.class).getListeners(ShutdownListener.class)) {
            listener.cleanUp();
        }
    }

    /** The answer of the first dashboard action that handles the line. */
    public static String dashboard(Injector injector, String line) {
        // The set is looked up through a TypeLiteral, and the set's iteration order decides which
        // action answers when several can handle a line; for example, a line "hello" that no
        // action handles returns "could not understand: 'hello'".
        for (DashBoardAction action : injector.getInstance(Key.get(new TypeLiteral<Set<DashBoardAction>>() {}))) {
            if (action.canHandleMessage(line)) {
                return action.execute(line);
            }
        }
        return "could not understand: '" + line + "'";
    }

    public static void main(String[] args) throws Exception {
        Settings.getProgramDir().mkdirs(); // PolyScope's home and its programs folder always exist
        // G3 is chosen only when the first argument is exactly "g3": "g3 rec.log" gives G3 and
        // plays rec.log, while no arguments or "foo" gives G5.
        final Injector injector = createInjector(args.length == 0 || !args[0].equals("g3"));
        // The one-element array lets the anonymous Runnable store the tab, because a captured
        // local must be final.
        final LogTab[] tab = new LogTab[1];
        SwingUtil.invokeAndWait(new Runnable() {
            public void run() {
                tab[0] = injector.getInstance(LogTab.class);
                JFrame frame = new JFrame("PolyScope - Log");
                // The window stays open on close, so the listener below alone decides how the
                // program ends.
                frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
                frame.addWindowListener(new WindowAdapter() {
                    @Override
                    public void windowClosing(WindowEvent e) {
                        // Shutdown runs on a new thread rather than on the event thread that
                        // delivered the close, because shutDown waits for its own work on that
                        // event thread.
                        new Thread() {
                            public void run() {
                                shutDown(injector, tab[0]);
                                System.exit(0);
                            }
                        }.start();
                    }
                });
                frame.add(tab[0]);
                frame.setSize(1280, 800);
                frame.setVisible(true);
                tab[0].enter(null);
            }
        });
        if (args.length > 1) {
            final File recording = new File(args[1]);
            // Playback gets its own thread, so the input loop starts at once; a failure is printed
            // and the program keeps running.
            new Thread() {
                public void run() {
                    try {
                        injector.getInstance(Controller.class).play(recording);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        // Each input line gets exactly one printed answer; end of input leads to the same shutdown
        // as closing the window.
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            System.out.println(dashboard(injector, line));
        }
        shutDown(injector, tab[0]);
        System.exit(0);
    }
}
