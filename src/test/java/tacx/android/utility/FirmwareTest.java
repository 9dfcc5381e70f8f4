/*
 * Runs a firmware update on a mock Bushido through the Update screen, the Download and "what's
 * new" SubActivities, and the warning and completion dialogs. The files come from the map given to
 * App, or from a zip opened through a VIEW intent. The helpers tap through these screens in the
 * order the app needs: check for updates, confirm the warning, then read status text until it
 * changes. Other tests cover a cancelled upload finished after a reconnect, and a download that
 * fails.
 */
package tacx.android.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import tacx.android.core.StoreReviewDialogActivity;
import tacx.android.core.SubActivity;
import tacx.android.core.fragment.TacxDialog;
import tacx.android.utility.annotation.Update;
import tacx.unified.communication.bluetooth.BluetoothRemoteDeviceWrapper;
import tacx.unified.communication.mock.MockBushidoFirmwarePeripheral;
import tacx.unified.communication.mock.MockRemoteDevice;
import tacx.unified.utility.firmware.FirmwareManager;

/**
 * Firmware from the local server (or a file) to the mock Bushido, through the Update, Download and
 * "what's new" screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class FirmwareTest {

    /**
     * The class rule is built by App.property from the key tacx.mock and the value MBMany.
     */
    @ClassRule
    public static final TestRule MOCK = App.property("tacx.mock", "MBMany");

    /**
     * The index lists one Bushido APPLICATION firmware named bushido with the extension bin, at
     * version 1.2.3. Its change text is what the "what's new" screen must show.
     */
    static final String INDEX = "{\"peripherals\":[{\"type\":\"bushido\",\"firmwares\":[{\"filename\":\"bushido\","
            + "\"extension\":\"bin\",\"version\":\"1.2.3\",\"versionType\":\"APPLICATION\",\"changes\":\"Pedals faster\"}]}]}";

    /** The index and a Bushido image whose header says version 1.2.3. */
    static Map<String, byte[]> firmware() {
        // Bytes 4 to 6 hold 1, 2 and 3, the version named in the index. Bytes 8 and 9 hold 596
        // (600 minus 4), low byte first, which gives 84 and 2. Every other byte stays zero.
        byte[] image = new byte[600];
        image[4] = 1; image[5] = 2; image[6] = 3;
        image[8] = (byte) (600 - 4); image[9] = (byte) ((600 - 4) >> 8);
        Map<String, byte[]> files = new HashMap<>();
        files.put("update.json", INDEX.getBytes(StandardCharsets.UTF_8));
        // The key bushido.bin is the index's filename and extension joined by a dot, which is how
        // the index entry leads to this image.
        files.put("bushido.bin", image);
        return files;
    }

    /**
     * A new Bushido comes with each test instance, so the flag unable_to_upload set in one test
     * does not leak into the next.
     */
    final MockBushidoFirmwarePeripheral bushido = new MockBushidoFirmwarePeripheral();
    App app;

    String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Starts the Download screen as "check for updates" does, and returns its activity. */
    SubActivity checkForUpdates() {
        // The tap only starts the Download screen. It is then built from the intent App recorded,
        // and the built activity is returned so a caller can read its status text.
        app.activity.findViewById(R.id.check_update).performClick();
        App.run(2);
        SubActivity download = Robolectric.buildActivity(SubActivity.class, app.started(SubActivity.class)).setup().get();
        App.run(2);
        return download;
    }

    /** Taps Update and confirms its warning. */
    void update() {
        app.activity.findViewById(R.id.update).performClick();
        App.run(2);
        // The Update tap brings up a warning dialog, and the positive button confirms it.
        dialog().getView().findViewById(R.id.button_positive).performClick();
    }

    TacxDialog dialog() {
        // The TacxDialog is found by this fragment tag, and a missing dialog fails the test at
        // once.
        TacxDialog dialog = (TacxDialog) app.activity.getSupportFragmentManager().findFragmentByTag("TacxDialogFragment");
        assertNotNull(dialog);
        return dialog;
    }

    @Test
    public void downloadsShowsWhatIsNewAndUpdatesTheTrainerToCompleted() {
        // The firmware map is given to App together with a MAIN intent, so the app starts as if
        // from its launcher.
        app = new App(bushido, firmware(), new Intent(Intent.ACTION_MAIN));
        app.open(Update.class);
        checkForUpdates();
        App.await(() -> text(app.activity, R.id.subtitle).equals("A firmware update is available"));
        assertTrue(text(app.activity, R.id.latest_version).contains("1.2.3"));

        app.activity.findViewById(R.id.what_new).performClick();
        App.run(2);
        SubActivity changes = Robolectric.buildActivity(SubActivity.class, app.started(SubActivity.class)).setup().get();
        App.await(() -> text(changes, R.id.changes).trim().equals("Pedals faster"));

        update();
        App.await(() -> text(app.activity, R.id.status).equals("Done"));
        // The progress bar reads exactly 100 once the status says Done.
        assertTrue(((android.widget.ProgressBar) app.activity.findViewById(R.id.progress)).getProgress() == 100);
        // the trainer, found again, runs the new firmware
        App.await(() -> text(app.activity, R.id.subtitle).equals("The firmware is up to date"));

        // OK on the completion dialog asks for a store review
        assertEquals("Update complete", ((TextView) dialog().getView().findViewById(R.id.dialog_title)).getText().toString());
        // The completion dialog is kept before idling, so its neutral button is clicked on this
        // same dialog.
        TacxDialog complete = dialog();
        // no review is asked within five minutes of the app's start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        complete.getView().findViewById(R.id.button_neutral).performClick();
        App.run(2);
        Intent review = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StoreReviewDialogActivity.class.getName(), review.getComponent().getClassName());
    }

    @Test
    public void aCancelledUpdateRunsToCompletedAfterAReconnect() {
        // With this flag set the trainer accepts no block, which keeps the update waiting on
        // "Sending the firmware…" until it is cancelled.
        bushido.unable_to_upload = true;
        app = new App(bushido, firmware(), new Intent(Intent.ACTION_MAIN));
        app.open(Update.class);
        checkForUpdates();
        App.await(() -> text(app.activity, R.id.subtitle).equals("A firmware update is available"));
        update();
        // the trainer takes no block, so the update waits for it
        App.await(() -> text(app.activity, R.id.status).equals("Sending the firmware…"));
        App.run(2);
        app.activity.findViewById(R.id.cancel).performClick();
        App.await(() -> text(app.activity, R.id.status).equals("Cancelled"));

        // unplugged, as the cancel dialog asks, and connected again by the app
        bushido.unable_to_upload = false;
        ((MockRemoteDevice) ((BluetoothRemoteDeviceWrapper) bushido.getRemoteDeviceWrapper()).getRemoteDevice()).disconnect();
        App.run(10);
        update();
        App.await(() -> text(app.activity, R.id.status).equals("Done"));
    }

    @Test
    public void aFailingDownloadIsReported() {
        // No firmware map is given here, so the download cannot succeed and the Download screen
        // must report the failure.
        app = new App(bushido);
        app.open(Update.class);
        SubActivity download = checkForUpdates();
        App.await(() -> text(download, R.id.status_text).equals("The firmware could not be downloaded."));
    }

    @Test
    public void openingTheAppWithAFirmwareFileLoadsIt() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // The same two files that firmware() returns are written into an in-memory zip, which is
        // then saved to a temporary file.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            for (Map.Entry<String, byte[]> file : firmware().entrySet()) {
                out.putNextEntry(new ZipEntry(file.getKey()));
                out.write(file.getValue());
            }
        }
        File file = File.createTempFile("firmware", ".zip");
        Files.write(file.toPath(), zip.toByteArray());
        // Read permission is granted before App is built, because the zip is given through the
        // App's starting VIEW intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        // The map is empty, so the update can only come from the zip. That is why
        // isUsingZipFirmware is checked straight after App is built.
        app = new App(bushido, new HashMap<>(), new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)));
        assertTrue(App.get(FirmwareManager.class).isUsingZipFirmware());
        app.open(Update.class);
        App.await(() -> text(app.activity, R.id.subtitle).equals("A firmware update is available"));
    }
}
