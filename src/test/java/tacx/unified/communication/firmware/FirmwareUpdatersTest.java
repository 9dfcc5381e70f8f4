package tacx.unified.communication.firmware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;

import tacx.unified.InstanceManager;
import tacx.unified.communication.datamessages.dfu.FirmwareType;
import tacx.unified.communication.mock.MockBushidoFirmwarePeripheral;
import tacx.unified.communication.mock.MockMagnumFirmwarePeripheral;
import tacx.unified.communication.mock.MockNeoFirmwarePeripheral;
import tacx.unified.communication.mock.MockSecureFirmwareApplicationPeripheral;
import tacx.unified.communication.mock.MockSecureFirmwarePeripheral;
import tacx.unified.communication.mock.MockVortexFirmwarePeripheral;
import tacx.unified.communication.mock.TestConfigurationValues;

public class FirmwareUpdatersTest {

    /** Collects what an updater reports and waits for its last state. */
    static class Events implements FirmwareUpdaterDelegate {
        final List<Double> progress = new CopyOnWriteArrayList<>();
        final List<UpdateState> states = new CopyOnWriteArrayList<>();
        final List<FirmUpdaterError> errors = new CopyOnWriteArrayList<>();
        final CountDownLatch end = new CountDownLatch(1);

        public void firmwareUpdaterProgress(FirmwareUpdater u, double p) { progress.add(p); }
        public void firmwareUpdaterUploadDone(FirmwareUpdater u) { end.countDown(); }
        public void firmwareUpdaterStatus(FirmwareUpdater u, UpdateState s) {
            states.add(s);
            if (s == UpdateState.FAILED || s == UpdateState.CANCELLED) end.countDown();
        }
        public void firmwareUpdaterUploadError(FirmwareUpdater u, FirmUpdaterError e) { errors.add(e); }

        Events run(FirmwareUpdater updater) throws InterruptedException {
            updater.addDelegate(this);
            updater.startUpdateFirmware();
            assertTrue("updater ended " + states + progress + errors, end.await(20, TimeUnit.SECONDS));
            return this;
        }
    }

    @Before
    public void setUp() {
        InstanceManager.clear();
        InstanceManager.sharedInstance().setConfigurationValues(new TestConfigurationValues());
    }

    /** A Bushido / Genius image: header with CRCs, version 1.2.3, length and device type. */
    static byte[] tacxImage(int length) {
        byte[] image = new byte[length];
        for (int i = 18; i < length; i++) image[i] = (byte) i;
        image[4] = 1; image[5] = 2; image[6] = 3;
        int stored = length - 4;
        image[8] = (byte) stored; image[9] = (byte) (stored >> 8);
        return image;
    }

    @Test
    public void updatesBushido() throws Exception {
        MockBushidoFirmwarePeripheral bushido = new MockBushidoFirmwarePeripheral();
        bushido.connect();
        BushidoGeniusFirmware firmware = new BushidoGeniusFirmware(tacxImage(1300), 512);
        Events events = new Events().run(new BushidoFirmwareUpdater(firmware, bushido));
        System.out.println(events.states + " " + events.progress + " " + events.errors);
        assertEquals(UpdateState.DONE, events.states.get(events.states.size() - 1));
    }

    static NordicFirmware nordic(Version.Type type, int length) {
        byte[] data = tacxImage(length);
        return new NordicFirmware(FirmwareType.DFU_FIRMWARE_TYPE_APPLICATION, data, new byte[]{1, 2, 3, 4}, new Version(2, 0, 0, type));
    }

    static void report(String name, Events events) {
        System.out.println(name + " " + events.states + " " + events.progress + " " + events.errors);
    }

    @Test
    public void updatesNeo() throws Exception {
        MockNeoFirmwarePeripheral neo = MockNeoFirmwarePeripheral.create();
        neo.connect();
        Events events = new Events().run(new NordicFirmwareUpdater(nordic(Version.Type.DFU_NORDIC_APPLICATION, 1000), neo));
        report("neo", events);
    }

    @Test
    public void updatesMagnum() throws Exception {
        MockMagnumFirmwarePeripheral magnum = new MockMagnumFirmwarePeripheral("3", "Tacx Magnum 123");
        magnum.connect();
        Events events = new Events().run(new NordicFirmwareUpdater(nordic(Version.Type.DFU_NORDIC_APPLICATION, 1000), magnum));
        report("magnum", events);
    }

    @Test
    public void updatesVortex() throws Exception {
        MockVortexFirmwarePeripheral vortex = new MockVortexFirmwarePeripheral();
        vortex.connect();
        VortexFirmware firmware = new VortexFirmware(tacxImage(700));
        Events events = new Events().run(new VortexFirmwareUpdater(firmware, vortex));
        report("vortex", events);
    }

    @Test
    public void updatesSecure() throws Exception {
        MockSecureFirmwareApplicationPeripheral app = new MockSecureFirmwareApplicationPeripheral("4", "Tacx Smart Bike");
        MockSecureFirmwarePeripheral boot = new MockSecureFirmwarePeripheral("5", "TXSB_DFU");
        app.peripheral = boot;
        boot.peripheral = app;
        boot.maxSizeData = 512;
        app.connect();
        SecureNordicFirmwareUpdater updater = new SecureNordicFirmwareUpdater(nordic(Version.Type.DFU_NORDIC_APPLICATION, 1300), app);
        updater.setSecureBootPeripheral(boot);
        Events events = new Events().run(updater);
        report("secure", events);
    }
}
