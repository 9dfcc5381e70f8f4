/*
 * A test harness that starts the app the way Android does and drives it from tests. The
 * constructor serves firmware from a temporary folder, builds the main activity through setup,
 * optionally adds and selects a mock trainer, then runs the looper. run() alternates real sleeps,
 * which let mock threads progress, with advances of the looper's clock. await() polls a condition
 * through run() until it holds. The drawer helpers map a section annotation to its title id, then
 * to its row, then to a click; dialog() and started() read what the activity has shown or started.
 */
package tacx.android.utility;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.inject.Key;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.time.Duration;
import java.util.function.Supplier;

import firmwareserver.FirmwareServer;
import roboguice.RoboGuice;
import tacx.android.core.MainActionBarActivity;
import tacx.android.core.data.menu.MenuComponent;
import tacx.android.core.fragment.TacxDialog;
import tacx.unified.InstanceManager;
import tacx.unified.communication.mock.MockMagnumFirmwarePeripheral;
import tacx.unified.communication.peripherals.Peripheral;

/**
 * The app as Android starts it, with the setup its test class names ({@link #property}), its
 * firmware from a local server serving a folder, and a mock trainer, if any, connected as the brake.
 */
public final class App {
    /**
     * Kept so tests can drive lifecycle steps such as pause and resume.
     */
    public final ActivityController<MainActionBarActivity> controller;
    public final MainActionBarActivity activity;

    public App(Peripheral trainer) {
        this(trainer, Collections.emptyMap(), new Intent(Intent.ACTION_MAIN));
    }

    App(Peripheral trainer, Map<String, byte[]> files, Intent launch) {
        // The firmware URL is stored before the activity is built, so the app's start already sees
        // it.
        firmware(files);
        controller = Robolectric.buildActivity(MainActionBarActivity.class, launch).setup();
        activity = controller.get();
        if (trainer != null) {
            InstanceManager.peripheralManager().addPeripheral(trainer);
            trainer.select();
        }
        // Forty steps pass about 1 s of real time and 4 s of looper time.
        run(40);
    }

    /** Sets a system property that the app reads at its start (tacx.mock, tacx.tasks) for a test class. */
    public static TestRule property(String key, String value) {
        return new ExternalResource() {
            @Override
            protected void before() {
                System.setProperty(key, value);
            }

            @Override
            protected void after() {
                // Clears the property instead of restoring any earlier value.
                System.clearProperty(key);
            }
        };
    }

    /** Points the app's firmware downloads at a local server serving these files, instead of the vendor's. */
    public static void firmware(Map<String, byte[]> files) {
        try {
            // Each call makes a new temporary folder and starts a new server. The map keys are
            // file names inside that folder. Port 0 lets the system choose a free port, which is
            // read back for the URL.
            File served = Files.createTempDirectory("served").toFile();
            for (Map.Entry<String, byte[]> file : files.entrySet()) {
                Files.write(new File(served, file.getKey()).toPath(), file.getValue());
            }
            InstanceManager.settingsManager().getBasicSettingsManager().putString("feature_firmware_url",
                    "http://127.0.0.1:" + FirmwareServer.start(0, served).getAddress().getPort() + "/");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static MockMagnumFirmwarePeripheral magnum() {
        return new MockMagnumFirmwarePeripheral("3", "Tacx Magnum 00031");
    }

    /** Runs the main looper while the mock trainer works on its own threads. */
    public static void run(int steps) {
        for (int i = 0; i < steps; i++) {
            try {
                // Each step sleeps 25 ms of real time, then advances the main looper by 100 ms,
                // running every task due by then.
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Runs the app until there is a result, neither null nor false, for up to two minutes, and returns it. */
    public static <T> T await(Supplier<T> result) {
        long end = System.nanoTime() + TimeUnit.MINUTES.toNanos(2);
        T value = result.get();
        // Both null and Boolean false mean not yet; equals(false) works for a result of any type.
        while ((value == null || value.equals(false)) && System.nanoTime() < end) {
            run(1);
            value = result.get();
        }
        // On timeout the last value fails this assertion instead of being returned.
        assertTrue(value != null && !value.equals(false));
        return value;
    }

    public static <T> T get(Class<T> type) {
        return RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(type);
    }

    /** The title of a section's drawer item. */
    int title(Class<? extends Annotation> section) {
        return RoboGuice.getInjector(activity).getInstance(Key.get(MenuComponent.class, section)).getTitle();
    }

    /** The drawer's row for a section, or null while the drawer does not list it. */
    public Integer row(Class<? extends Annotation> section) {
        return row(title(section));
    }

    /** The drawer's row with this title, or null while the drawer does not list it. */
    Integer row(int title) {
        // Returns the first matching row. The drawer is fetched afresh on each use.
        for (int i = 0; i < drawer().getCount(); i++) {
            Object item = drawer().getItemAtPosition(i);
            if (item instanceof MenuComponent && ((MenuComponent) item).getTitle() == title) {
                return i;
            }
        }
        return null;
    }

    ListView drawer() {
        return (ListView) activity.getSupportFragmentManager().findFragmentById(tacx.android.core.R.id.navigation_drawer).getView();
    }

    /** Opens a section by tapping its row in the drawer, once the drawer lists it. */
    public void open(Class<? extends Annotation> section) {
        open(title(section));
    }

    /** Taps the drawer's row with this title, once the drawer lists it. */
    public void open(int title) {
        // Waits until the row exists; the Integer is then unboxed.
        int row = await(() -> row(title));
        // Clicks with a null view, passing the row's position and adapter id to the item listener.
        drawer().performItemClick(null, row, drawer().getItemIdAtPosition(row));
        // Ten steps, about 250 ms of real time and 1 s of looper time, let the section change
        // settle.
        run(10);
    }

    /** The dialog shown whose content is of this type, or null. */
    public TacxDialog dialog(Class<?> content) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Only dialog fragments still added count, so a dismissed dialog gives null.
            if (f instanceof TacxDialog && content.isInstance(((TacxDialog) f).contentDialog) && f.isAdded()) {
                return (TacxDialog) f;
            }
        }
        return null;
    }

    /** The next activity started for this component, skipping the others (such as permission requests). */
    Intent started(Class<?> component) {
        ShadowActivity shadow = shadowOf(activity);
        // Each call consumes intents from the shadow's queue, so the skipped intents are gone for
        // later calls.
        for (Intent intent = shadow.getNextStartedActivity(); intent != null; intent = shadow.getNextStartedActivity()) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(component.getName())) {
                return intent;
            }
        }
        return null;
    }
}
