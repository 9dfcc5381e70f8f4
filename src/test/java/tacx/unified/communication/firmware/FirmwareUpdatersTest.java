/*
 * Runs each trainer's firmware updater against its mock peripheral and checks what the updater
 * reports. Events collects progress, states and errors as a FirmwareUpdaterDelegate, and it
 * releases a latch on upload done, FAILED or CANCELLED. last() waits on that latch and returns the
 * latest state. Each updater runs on its own thread while the test thread reads these lists, so
 * setUp must first reset InstanceManager and install test configuration values.
 */
package tacx.unified.communication.firmware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;

import tacx.unified.InstanceManager;
import tacx.unified.communication.datamessages.dfu.FirmwareType;
import tacx.unified.communication.mock.MockBushidoFirmwarePeripheral;
import tacx.unified.communication.mock.MockGeniusFirmwarePeripheral;
import tacx.unified.communication.mock.MockMagnumFirmwarePeripheral;
import tacx.unified.communication.mock.MockNeoFirmwarePeripheral;
import tacx.unified.communication.mock.MockRemoteDevice;
import tacx.unified.communication.mock.MockSecureFirmwareApplicationPeripheral;
import tacx.unified.communication.mock.MockSecureFirmwarePeripheral;
import tacx.unified.communication.mock.MockVortexFirmwarePeripheral;
import tacx.unified.communication.mock.TestConfigurationValues;
import tacx.unified.communication.peripherals.Peripheral;

public class FirmwareUpdatersTest {

    /** What an updater reports, until DONE, FAILED or CANCELLED. */
    static class Events implements FirmwareUpdaterDelegate {
        /**
         * Copy-on-write lists let the test thread read while the updater thread adds.
         */
        final List<Double> progress = new CopyOnWriteArrayList<>();
        final List<UpdateState> states = new CopyOnWriteArrayList<>();
        final List<FirmUpdaterError> errors = new CopyOnWriteArrayList<>();
        /**
         * Count of one, so the first of upload done, FAILED or CANCELLED ends the wait.
         */
        final CountDownLatch end = new CountDownLatch(1);

        public void firmwareUpdaterProgress(FirmwareUpdater updater, double percent) {
            progress.add(percent);
        }

        public void firmwareUpdaterUploadDone(FirmwareUpdater updater) {
            // Upload done ends the wait on its own; last() then returns the latest status, which
            // the tests expect to be DONE.
            end.countDown();
        }

        public void firmwareUpdaterStatus(FirmwareUpdater updater, UpdateState state) {
            states.add(state);
            if (state == UpdateState.FAILED || state == UpdateState.CANCELLED) end.countDown();
        }

        public void firmwareUpdaterUploadError(FirmwareUpdater updater, FirmUpdaterError error) {
            errors.add(error);
        }

        /** Starts the updater on its own thread, as the firmware manager does. */
        Events start(FirmwareUpdater updater) {
            updater.addDelegate(this);
            // The updater gets a new thread, so the test thread stays free to wait or to cancel
            // meanwhile.
            new Thread(updater::startUpdateFirmware).start();
            return this;
        }

        UpdateState last() throws InterruptedException {
            // Fails the test if no end arrives within 120 seconds; states must hold at least one
            // entry by then, or get throws.
            assertTrue("updater ended", end.await(120, TimeUnit.SECONDS));
            return states.get(states.size() - 1);
        }
    }

    @Before
    public void setUp() {
        // Clears the shared instances so state from an earlier test does not reach this test's
        // updaters.
        InstanceManager.clear();
        InstanceManager.sharedInstance().setConfigurationValues(new TestConfigurationValues());
    }

    /** A Bushido / Genius / Vortex image: header with version 1.2.3 and length, then data. */
    static byte[] image(int length) {
        // From byte 18 on, each byte holds the low byte of its index, so the data differs along
        // the image; bytes before that stay zero except the header fields set below.
        byte[] image = new byte[length];
        for (int i = 18; i < length; i++) image[i] = (byte) i;
        // Bytes 4 to 6 hold the version 1.2.3.
        image[4] = 1; image[5] = 2; image[6] = 3;
        // Bytes 8 and 9 hold length minus 4, little-endian; for 1300 that is 1296 = 0x0510, so
        // byte 8 is 0x10 and byte 9 is 0x05.
        image[8] = (byte) (length - 4); image[9] = (byte) ((length - 4) >> 8);
        return image;
    }

    static NordicFirmware nordic(byte[] init) {
        // An application firmware of 1300 bytes with version 2.0.0; init may be null, as in the
        // third updater of the main test.
        return new NordicFirmware(FirmwareType.DFU_FIRMWARE_TYPE_APPLICATION, image(1300), init, new Version(2, 0, 0, Version.Type.DFU_NORDIC_APPLICATION));
    }

    static <P extends Peripheral> P connected(P peripheral) {
        // Each peripheral is connected before an updater receives it.
        peripheral.connect();
        return peripheral;
    }

    /** The application peripheral of a secure boot trainer, which reboots into boot. */
    static SecureNordicFirmwareUpdater secure(MockSecureFirmwarePeripheral boot) {
        return secure(boot, image(1300));
    }

    static SecureNordicFirmwareUpdater secure(MockSecureFirmwarePeripheral boot, byte[] image) {
        // The updater starts on this application mock, and the two mocks point at each other so
        // the update can move from the application to the boot peripheral.
        MockSecureFirmwareApplicationPeripheral application = new MockSecureFirmwareApplicationPeripheral("4", "Smart Bike");
        application.peripheral = boot;
        boot.peripheral = application;
        // Every secure update uses a boot mock with maxSizeData 512.
        boot.maxSizeData = 512;
        NordicFirmware firmware = nordic(new byte[]{1, 2, 3, 4});
        // The given image replaces the default 1300-byte data, which lets the progress test send
        // 300000 bytes.
        firmware.data = image;
        SecureNordicFirmwareUpdater updater = new SecureNordicFirmwareUpdater(firmware, connected(application));
        // The boot peripheral is handed over after construction, not through the constructor.
        updater.setSecureBootPeripheral(boot);
        return updater;
    }

    @Test
    public void updatesEachTrainerThroughItsUpdater() throws Exception {
        // One updater per trainer family, each with its own connected mock; the Nordic updater is
        // run both with and without init data.
        List<FirmwareUpdater> updaters = Arrays.asList(
                new BushidoFirmwareUpdater(new BushidoGeniusFirmware(image(1300), 512), connected(new MockBushidoFirmwarePeripheral())),
                new GeniusFirmwareUpdater(new BushidoGeniusFirmware(image(300), 80), connected(new MockGeniusFirmwarePeripheral())),
                new NordicFirmwareUpdater(nordic(null), connected(new MockGeniusFirmwarePeripheral())),
                new NordicFirmwareUpdater(nordic(new byte[]{1, 2, 3, 4}), connected(MockNeoFirmwarePeripheral.create())),
                new NordicFirmwareUpdater(nordic(new byte[]{1, 2, 3, 4}), connected(new MockMagnumFirmwarePeripheral("3", "Tacx Magnum 123"))),
                new VortexFirmwareUpdater(new VortexFirmware(image(700)), connected(new MockVortexFirmwarePeripheral(new MockRemoteDevice("2", "Tacx Vortex 123"), "Tacx Vortex 123"))),
                secure(new MockSecureFirmwarePeripheral("5", "TXSB_DFU")));
        // Updaters run one after another: each must end DONE, reach 100 % progress at some point
        // and report no errors, and the class name labels any failure.
        for (FirmwareUpdater updater : updaters) {
            Events events = new Events().start(updater);
            assertEquals(updater.getClass().getSimpleName(), UpdateState.DONE, events.last());
            assertEquals(100.0, Collections.max(events.progress), 0);
            assertEquals(Collections.emptyList(), events.errors);
        }
    }

    @Test
    public void failsOnAnImageWhoseChecksumKeepsFailing() throws Exception {
        MockSecureFirmwarePeripheral boot = new MockSecureFirmwarePeripheral("5", "TXSB_DFU");
        // With crcFailureData set to 3 the checksum keeps failing, so the updater must give up
        // with a single UPLOADING_FAILED error and a FAILED status.
        boot.crcFailureData = 3;
        Events events = new Events().start(secure(boot));
        assertEquals(UpdateState.FAILED, events.last());
        assertEquals(Collections.singletonList(FirmUpdaterError.UPLOADING_FAILED), events.errors);
    }

    @Test
    public void progressKeepsRisingThroughALargeImage() throws Exception {
        // A 300000-byte image takes many data writes, so progress is reported many times.
        Events events = new Events().start(secure(new MockSecureFirmwarePeripheral("5", "TXSB_DFU"), image(300000)));
        assertEquals(UpdateState.DONE, events.last());
        // up to the upload's 100 %, progress never falls back
        List<Double> progress = events.progress;
        // indexOf returns -1 when 100.0 never appears, and then the loop checks nothing.
        for (int i = 1; i <= progress.indexOf(100.0); i++) {
            assertTrue(progress.get(i - 1) + " then " + progress.get(i), progress.get(i) >= progress.get(i - 1));
        }
    }

    @Test(timeout = 120000)
    public void cancelsAnUpdate() throws Exception {
        MockNeoFirmwarePeripheral neo = connected(MockNeoFirmwarePeripheral.create());
        // A delay of 5 on the mock keeps the upload running long enough to be cancelled while in
        // UPLOADING.
        neo.delay = 5;
        NordicFirmwareUpdater updater = new NordicFirmwareUpdater(nordic(new byte[]{1, 2, 3, 4}), neo);
        Events events = new Events().start(updater);
        while (!events.states.contains(UpdateState.UPLOADING)) Thread.sleep(5);
        // Cancels from the test thread while the updater thread is still uploading.
        updater.cancelUpdate();
        assertEquals(UpdateState.CANCELLED, events.last());
        // Waits after CANCELLED so that a late activation or DONE status would show up before the
        // checks that they never came.
        Thread.sleep(500);
        assertFalse(neo.activated);
        assertFalse(events.states.contains(UpdateState.DONE));
    }
}
