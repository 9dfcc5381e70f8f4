/*
 * Turns on the LogBluetooth task, pauses the main screen and checks that exactly three kinds of
 * log file, ErrorLog, LeBlue and Unified, appear in the app's external files directory.
 */
package tacx.android.utility;

import static org.junit.Assert.assertEquals;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.TreeSet;

/**
 * With Bluetooth logging on, leaving the main screen saves the logs into the app's files.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveLogsTest {

    @ClassRule
    public static final TestRule TASKS = App.property("tacx.tasks", "LogBluetooth");

    @Test
    public void leavingTheAppWritesTheLogFiles() {
        // Only pause is called on the controller, so leaving the main screen is what writes the
        // files.
        App app = new App(App.magnum());
        app.controller.pause();
        App.run(2);

        TreeSet<String> kinds = new TreeSet<>();
        for (File log : app.activity.getExternalFilesDir(null).listFiles()) {
            // The kind is the part of each file name before its first '-'. A name without '-'
            // makes substring throw, and the TreeSet merges repeated kinds so that order does not
            // matter.
            kinds.add(log.getName().substring(0, log.getName().indexOf('-')));
        }
        assertEquals(new TreeSet<>(Arrays.asList("ErrorLog", "LeBlue", "Unified")), kinds);
    }
}
