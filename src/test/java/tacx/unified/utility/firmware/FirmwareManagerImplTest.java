/*
 * Runs FirmwareManagerImpl against a local HTTP FirmwareServer that serves a temporary folder, and
 * against zip bytes given at startup, and checks the state it reports for a mock Bushido trainer.
 * setUp resets InstanceManager, installs a resource manager with a temporary firmware directory
 * and an AndroidHttpConnection, points feature_firmware_url at the server's port, and registers a
 * delegate that queues every event and keeps the last progress. Downloads finish on other threads,
 * so tests wait on that queue with poll. check() then connects a selected mock at a given version
 * and reads the manager's last state event.
 */
package tacx.unified.utility.firmware;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import firmwareserver.FirmwareServer;
import tacx.unified.InstanceManager;
import tacx.unified.android.AndroidHttpConnection;
import tacx.unified.communication.firmware.HttpConnection;
import tacx.unified.communication.firmware.Version;
import tacx.unified.communication.mock.MockBushidoFirmwarePeripheral;
import tacx.unified.communication.peripherals.PeripheralType;
import tacx.unified.event.BaseEvent;
import tacx.unified.event.FirmwareDownloadDialogEvent;
import tacx.unified.event.FirmwareManagerState;
import tacx.unified.event.FirmwareManagerStateEvent;
import tacx.unified.event.FirmwareUpdateProgressEvent;
import tacx.unified.settings.DefaultResourceManager;
import tacx.unified.settings.FeatureManager;
import tacx.unified.utility.UtilityEnvironment;
import tacx.unified.utility.UtilityEnvironmentManager;
import tacx.unified.utility.feature.UtilityFeatureManager;

public class FirmwareManagerImplTest {

    /**
     * One Bushido application firmware, version 1.2.3, in a file named bushido.bin; it is served
     * as update.json and packed into zips.
     */
    static final String INDEX = "{\"peripherals\":[{\"type\":\"bushido\",\"firmwares\":[{\"filename\":\"bushido\","
            + "\"extension\":\"bin\",\"version\":\"1.2.3\",\"versionType\":\"APPLICATION\",\"changes\":\"faster\"}]}]}";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    File served;
    File firmwareDirectory;
    HttpServer server;
    FirmwareManagerImpl manager;
    /**
     * Filled by the delegate, possibly from the manager's threads; being a blocking queue, it lets
     * the test thread wait for events.
     */
    final BlockingQueue<BaseEvent> events = new LinkedBlockingQueue<>();
    /**
     * Written by the delegate and read by the test thread, so it is volatile.
     */
    volatile double progress;

    @Before
    public void setUp() throws Exception {
        InstanceManager.clear();
        DefaultResourceManager resources = new DefaultResourceManager() {
            @Override
            public HttpConnection getHttpConnection() {
                return new AndroidHttpConnection();
            }
        };
        firmwareDirectory = tmp.newFolder("firmware");
        resources.setFirmwareDirectory(firmwareDirectory);
        InstanceManager.sharedInstance().setResourceManager(resources);

        served = tmp.newFolder("served");
        // Port 0 lets the server take any free port, read back on the next line.
        server = FirmwareServer.start(0, served);
        InstanceManager.settingsManager().getBasicSettingsManager().putString("feature_firmware_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        UtilityEnvironmentManager environment = new UtilityEnvironmentManager();
        environment.setEnvironment(UtilityEnvironment.WORLD_RELEASE);
        FeatureManager features = new FeatureManager();
        manager = new FirmwareManagerImpl(new FirmwareSettingsProviderImpl(features, new UtilityFeatureManager(null, features), environment));
        manager.addDelegate(new FirmwareManagerDelegate() {
            @Override
            public void firmwareManagerEvent(FirmwareManager firmwareManager, BaseEvent event) {
                events.add(event);
                if (event instanceof FirmwareUpdateProgressEvent) progress = ((FirmwareUpdateProgressEvent) event).progress;
            }
        });
    }

    @After
    public void tearDown() {
        // Stops at once, so each test gets its own server.
        server.stop(0);
    }

    /** A Bushido image whose header says version 1.2.3. */
    static byte[] bushidoImage() {
        // 600 bytes, zero apart from the header bytes set below.
        byte[] image = new byte[600];
        image[4] = 1; image[5] = 2; image[6] = 3;
        // Bytes 8 and 9 hold 596 (600 - 4), low byte first: 0x54 then 0x02.
        image[8] = (byte) (600 - 4); image[9] = (byte) ((600 - 4) >> 8);
        return image;
    }

    /** A zip of update.json and bushido.bin. */
    static byte[] zip(String index, byte[] image) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry("update.json"));
            out.write(index.getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("bushido.bin"));
            out.write(image);
        }
        return bytes.toByteArray();
    }

    void serve() throws Exception {
        Files.write(new File(served, "update.json").toPath(), INDEX.getBytes(StandardCharsets.UTF_8));
        // Fills the served folder; without this the server has nothing, as in
        // serverErrorFailsTheDownload.
        Files.write(new File(served, "bushido.bin").toPath(), bushidoImage());
    }

    /** The next event that matches, waiting for it. */
    BaseEvent poll(Predicate<BaseEvent> matches) throws InterruptedException {
        // Each wait is up to 60 s; events that don't match are dropped, and a timeout ends the
        // loop in an AssertionError.
        for (BaseEvent event = events.poll(60, TimeUnit.SECONDS); event != null; event = events.poll(60, TimeUnit.SECONDS)) {
            if (matches.test(event)) return event;
        }
        throw new AssertionError("no such event");
    }

    /** Fetches the index and firmware from the local server; the text of the closing event. */
    String updateFromCloud() throws Exception {
        manager.updateFirmwareFromCloud();
        // The dialog event that no longer shows progress closes the download, and its text is the
        // outcome key.
        return ((FirmwareDownloadDialogEvent) poll(event -> event instanceof FirmwareDownloadDialogEvent
                && !((FirmwareDownloadDialogEvent) event).isShowProgress())).getText();
    }

    MockBushidoFirmwarePeripheral bushido;

    /**
     * A fresh mock each call, kept in bushido so a later updateFirmware can target the last one
     * checked.
     */
    FirmwareManagerState check(Version current) {
        bushido = new MockBushidoFirmwarePeripheral();
        bushido.setVersion(current);
        bushido.select();
        manager.peripheralReady(null, bushido);
        return manager.getLastFirmwareManagerStateEvent().firmwareManagerState;
    }

    @Test
    public void checksForUpdatesAgainstTheLocalServer() throws Exception {
        serve();
        assertEquals("firmware_download_complete", updateFromCloud());

        // 1.0.0 is below the offered 1.2.3; an equal version needs nothing.
        assertEquals(FirmwareManagerState.UPDATE_AVAILABLE, check(new Version(1, 0, 0, Version.Type.APPLICATION)));
        assertEquals(FirmwareManagerState.UP_TO_DATE, check(new Version(1, 2, 3, Version.Type.APPLICATION)));
    }

    @Test
    public void downloadsTheFirmwareIntoTheFirmwareDirectoryOnce() throws Exception {
        serve();
        assertEquals("firmware_download_complete", updateFromCloud());
        // Exactly one stored firmware set, holding copies of both served files.
        File[] sets = firmwareDirectory.listFiles(file -> !file.getName().equals("download"));
        assertEquals(1, sets.length);
        assertArrayEquals(bushidoImage(), Files.readAllBytes(new File(sets[0], "bushido.bin").toPath()));
        assertArrayEquals(INDEX.getBytes(StandardCharsets.UTF_8), Files.readAllBytes(new File(sets[0], "update.json").toPath()));

        // the same index again (same Content-MD5): nothing to fetch
        assertEquals("firmware_download_up_to_date", updateFromCloud());
    }

    @Test
    public void serverErrorFailsTheDownload() throws Exception {
        // Nothing is served, so the download fails, and with no firmware known even 1.0.0 counts
        // as up to date.
        assertEquals("firmware_download_error", updateFromCloud());
        assertEquals(FirmwareManagerState.UP_TO_DATE, check(new Version(1, 0, 0, Version.Type.APPLICATION)));
    }

    @Test
    public void downloadCutShortFailsTheDownload() throws Exception {
        serve();
        // bushido.bin breaks off half way through its chunked body
        server.createContext("/bushido.bin", exchange -> {
            // A length of 0 makes HttpServer send a chunked body; throwing after 300 of 600 bytes
            // aborts the exchange without its last chunk.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(bushidoImage(), 0, 300);
            exchange.getResponseBody().flush();
            throw new IOException("connection lost");
        });
        assertEquals("firmware_download_error", updateFromCloud());
    }

    @Test
    public void loadsAZipThatLacksAListedFile() throws Exception {
        // Lists a second firmware, "other" 2.0.0, that the zip does not hold; the manager still
        // takes bushido.bin and offers it.
        String index = INDEX.replace("}]}]}", "},{\"filename\":\"other\",\"extension\":\"bin\",\"version\":\"2.0.0\",\"versionType\":\"APPLICATION\"}]}]}");
        manager.loadFirmwareOnStartup(zip(index, bushidoImage()));
        assertEquals(FirmwareManagerState.UPDATE_AVAILABLE, check(new Version(1, 0, 0, Version.Type.APPLICATION)));
    }

    @Test
    public void ignoresAZipCutShortInsideTheImage() throws Exception {
        byte[] image = bushidoImage();
        // A fixed seed gives the same noise each run.
        byte[] noise = new byte[image.length];
        new Random(1).nextBytes(noise);
        // Replaces everything after the first 16 bytes, so the header and its 1.2.3 version stay
        // while the rest cannot be compressed.
        System.arraycopy(noise, 16, image, 16, image.length - 16);
        byte[] zip = zip(INDEX, image);
        // the incompressible image fills most of the zip, so its middle lies inside the image's deflated bytes
        manager.loadFirmwareOnStartup(Arrays.copyOf(zip, zip.length / 2));
        // The cut zip is ignored entirely, leaving no firmware, so 1.0.0 counts as up to date.
        assertEquals(FirmwareManagerState.UP_TO_DATE, check(new Version(1, 0, 0, Version.Type.APPLICATION)));
    }

    @Test
    public void loadsFirmwareFromZipBytesAndUpdatesTheTrainer() throws Exception {
        File zip = tmp.newFile("firmware.zip");
        // The same zip as zip(INDEX, bushidoImage()) builds, written to a file and read back as
        // bytes.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("update.json"));
            out.write(INDEX.getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("bushido.bin"));
            out.write(bushidoImage());
        }
        manager.loadFirmwareOnStartup(Files.readAllBytes(zip.toPath()));

        assertTrue(manager.isUsingZipFirmware());
        assertEquals(FirmwareManagerState.UPDATE_AVAILABLE, check(new Version(1, 0, 0, Version.Type.APPLICATION)));

        // Updates the mock that the last check connected; true means the update started, and its
        // end is awaited through the COMPLETED state event.
        assertTrue(manager.updateFirmware(bushido));
        poll(event -> event instanceof FirmwareManagerStateEvent && ((FirmwareManagerStateEvent) event).firmwareManagerState == FirmwareManagerState.COMPLETED);
        // The last progress event reported completion.
        assertEquals(100.0, progress, 0);
    }

    @Test
    public void aFlowInBootloaderIsAFlow() {
        // A DFU name with the bootloader prefix maps to the same type as the plain device.
        assertEquals(PeripheralType.FLOW, PeripheralType.getByDfuName("BTL Flow"));
    }
}
