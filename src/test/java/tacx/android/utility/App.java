package tacx.android.utility;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.inject.Key;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.time.Duration;

import firmwareserver.FirmwareServer;
import roboguice.RoboGuice;
import tacx.android.core.MainActionBarActivity;
import tacx.android.core.data.menu.MenuComponent;
import tacx.unified.InstanceManager;
import tacx.unified.communication.mock.MockMagnumFirmwarePeripheral;
import tacx.unified.communication.peripherals.Peripheral;

/**
 * The app as Android starts it, with the mock setup (tacx.mock, set by each test class), its
 * firmware from a local server serving a folder, and a mock trainer connected as the brake.
 */
final class App {
    final File served;
    final ActivityController<MainActionBarActivity> controller;
    final MainActionBarActivity activity;

    App(Peripheral trainer) {
        this(trainer, Collections.emptyMap(), new Intent(Intent.ACTION_MAIN));
    }

    App(Peripheral trainer, Map<String, byte[]> files, Intent launch) {
        try {
            served = Files.createTempDirectory("served").toFile();
            for (Map.Entry<String, byte[]> file : files.entrySet()) {
                Files.write(new File(served, file.getKey()).toPath(), file.getValue());
            }
            HttpServer server = FirmwareServer.start(0, served);
            InstanceManager.settingsManager().getBasicSettingsManager().putString("feature_firmware_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        controller = Robolectric.buildActivity(MainActionBarActivity.class, launch).setup();
        activity = controller.get();
        if (trainer != null) {
            InstanceManager.peripheralManager().addPeripheral(trainer);
            trainer.select();
        }
        run(40);
    }

    static MockMagnumFirmwarePeripheral magnum() {
        return new MockMagnumFirmwarePeripheral("3", "Tacx Magnum 00031");
    }

    /** Runs the main looper while the mock trainer works on its own threads. */
    static void run(int steps) {
        for (int i = 0; i < steps; i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    static <T> T get(Class<T> type) {
        return RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(type);
    }

    /** Opens a section of the drawer, as a tap on it does. */
    void open(Class<? extends Annotation> section) {
        activity.onNavigationDrawerItemSelected(RoboGuice.getInjector(activity).getInstance(Key.get(MenuComponent.class, section)));
        run(10);
    }

    /** The next activity started for this component, skipping the others (such as permission requests). */
    Intent started(Class<?> component) {
        ShadowActivity shadow = shadowOf(activity);
        for (Intent intent = shadow.getNextStartedActivity(); intent != null; intent = shadow.getNextStartedActivity()) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(component.getName())) {
                return intent;
            }
        }
        return null;
    }
}
