/*
 * Plays a scripted session through LeDeviceMock the way the app drives real Bluetooth. The
 * sequence is a scan with a service filter, then connect, service discovery and enabling
 * notifications, and then named event sources that send characteristic changes, a set-value step
 * or a disconnection. Every listener callback is added to heard as a string and next() waits for
 * the next one, so each assertion checks both the order and the text of callbacks. The remote
 * device and service are taken from callbacks into volatile fields and used in later steps.
 */
package lormetra.rs.le.mock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import lormetra.rs.le.LeCharacteristicListener;
import lormetra.rs.le.LeDefinedUUIDs;
import lormetra.rs.le.LeDevice;
import lormetra.rs.le.LeDeviceListener;
import lormetra.rs.le.LeDeviceState;
import lormetra.rs.le.LeGattCharacteristic;
import lormetra.rs.le.LeGattService;
import lormetra.rs.le.LeGattStatus;
import lormetra.rs.le.LeRemoteDevice;
import lormetra.rs.le.LeRemoteDeviceListener;
import lormetra.rs.le.LeScanRecord;
import lormetra.rs.le.LeUtil;
import lormetra.rs.le.session.LeEventType;
import lormetra.rs.le.session.SessionObject;

public class LeDeviceMockTest {

    static final UUID BRAKE = UUID.fromString("669aa405-0c08-969e-e211-86ad5062675f");
    static final UUID ANT_OUT = UUID.fromString("669ab101-0c08-969e-e211-86ad5062675f");
    static final UUID ANT_IN = UUID.fromString("669ab102-0c08-969e-e211-86ad5062675f");
    static final byte[] HR_RECORD = LeUtil.stringToBytes("2,1,6,3,2,13,24,4,9,72,82,77,0,0");
    static final byte[] BRAKE_RECORD = LeUtil.stringToBytes("5,9,84,97,99,120,17,7,95,103,98,80,173,134,17,226,158,150,8,12,5,164,154,102,0");

    final BlockingQueue<String> heard = new LinkedBlockingQueue<>();

    /**
     * Shaped like the app's scripts: a heart sensor and a brake, a data source, a source that marks
     * the app's write and one that drops the sensor.
     */
    static SessionObject session() {
        // The device ids pair with the records in order: 21 advertises HR_RECORD and 11 advertises
        // BRAKE_RECORD.
        SessionObject session = SessionObject.newSession().withFakeDevices(new int[]{21, 11}, new byte[][]{HR_RECORD, BRAKE_RECORD});
        // Remote 21 owns service 2121, whose characteristic 22100 can notify; the second device
        // follows the same scheme, with 1111 holding 11100 and 11200.
        session.withFakeRemoteDevice(21, "0000:0000:0000:0021", "Heart sensor 21", true, 2121);
        session.withFakeService(2121, LeDefinedUUIDs.Service.HEART_RATE)
                .hasCharacteristic(22100, LeDefinedUUIDs.Characteristic.HEART_RATE_MEASUREMENT)
                .canNotify(22100, 21, true);
        session.withFakeRemoteDevice(11, "0000:0000:0000:0011", "Bushido 11", true, 1111);
        session.withFakeService(1111, BRAKE)
                .hasCharacteristic(11100, ANT_OUT)
                .hasCharacteristic(11200, ANT_IN)
                .canNotify(11100, 11, true);
        // Sources are added in the order hr, calibrate, drop, and getEventSourceNames returns that
        // order. hr sends two changes on 22100 of device 21 with a default delay of 10, calibrate
        // sets a value on 11200 and then changes 11100 of device 11, and drop disconnects device
        // 21.
        return session.withEndEvent()
                .withNamedEventSourceFiller("hr")
                .hasDefaultDelay(10)
                .mockCharacteristicChanges(21, 22100)
                .characteristicChange(new byte[]{0, 72})
                .characteristicChange(new byte[]{0, (byte) 180})
                .and.withNamedEventSourceFiller("calibrate")
                .addEvent(LeEventType.characteristicSetValue, 11200, "0")
                .mockCharacteristicChange(11, 11100, new byte[]{1, 2})
                .and.withNamedEventSourceFiller("drop")
                .addDeviceEvent(LeEventType.remoteDeviceDisconnected, 0, 21)
                .end();
    }

    /**
     * volatile so that a value written from a callback thread is seen when the test thread reads
     * it.
     */
    volatile LeRemoteDevice remote;
    volatile LeGattService service;

    final LeDeviceListener deviceListener = new LeDeviceListener() {
        public void leDeviceFound(LeDevice d, LeRemoteDevice r, int rssi, LeScanRecord record) {
            remote = r;
            heard.add("found " + r.getAddress() + " " + record.getLocalName());
        }
        public void leDeviceState(LeDevice d, LeDeviceState state) { }
    };

    final LeRemoteDeviceListener remoteListener = new LeRemoteDeviceListener() {
        public void leDevicesConnected(LeDevice d, LeRemoteDevice r) { heard.add("connected " + r.getName()); }
        public void leDevicesDisconnected(LeDevice d, LeRemoteDevice r) { heard.add("disconnected " + r.getName()); }
        public void leDevicesClosed(LeDevice d, LeRemoteDevice r) { heard.add("closed " + r.getName()); }
        public void serviceDiscovered(LeDevice d, LeRemoteDevice r, LeGattStatus status, LeGattService[] services) {
            service = services[0];
            heard.add(status + " " + services.length + " " + service.getUuid());
        }
        public void rssiRead(LeDevice d, LeRemoteDevice r, int rssi) { }
    };

    final LeCharacteristicListener characteristicListener = new LeCharacteristicListener() {
        public void leCharacteristicChanged(UUID uuid, LeRemoteDevice r, LeGattCharacteristic c) { heard.add("changed " + uuid + " " + LeUtil.bytesToString(c.getValue())); }
        public void leCharacteristicNotificationChanged(UUID uuid, LeRemoteDevice r, LeGattCharacteristic c, boolean success) { heard.add("notifying " + uuid + " " + success); }
    };

    /**
     * Returns null when nothing is heard within 60 seconds, so the comparing assertion fails
     * instead of the test hanging.
     */
    String next() throws InterruptedException {
        return heard.poll(60, TimeUnit.SECONDS);
    }

    /**
     * Scans for the fake device with this service, connects it, discovers its service and enables
     * the characteristic's notifications, as the app does.
     */
    void connectAndSubscribe(LeDeviceMock device, UUID serviceUuid, String address, String name, UUID characteristic) throws InterruptedException {
        device.addListener(deviceListener);
        device.startScanning(Collections.singletonList(Collections.singletonList(serviceUuid)));
        // The address argument carries the local name too, because the found callback joins the
        // two.
        assertEquals("found " + address, next());
        // Hearing nothing more within 100 ms shows that the filter let through only the device
        // with this service.
        assertNull(heard.poll(100, TimeUnit.MILLISECONDS));
        // remote was set by the found callback just awaited.
        remote.addListener(remoteListener);
        remote.setCharacteristicListener(characteristicListener);
        remote.connect();
        assertEquals("connected " + name, next());
        remote.startServicesDiscovery();
        assertEquals("SUCCESS 1 " + serviceUuid, next());
        service.enableCharacteristicNotification(characteristic);
        // Sessions start only after this, so their changes go to a characteristic whose
        // notifications are on.
        assertEquals("notifying " + characteristic + " true", next());
    }

    @Test
    public void playsAScriptedSessionAsScanConnectionServicesAndNotifications() throws Exception {
        SessionObject session = session();
        LeSessionController controller = new LeSessionController(session);
        UUID hrm = LeDefinedUUIDs.Characteristic.HEART_RATE_MEASUREMENT;
        connectAndSubscribe(new LeDeviceMock(0, controller), LeDefinedUUIDs.Service.HEART_RATE, "0000:0000:0000:0021 HRM", "Heart sensor 21", hrm);

        // These are the names in the order session() added them.
        assertEquals("[hr, calibrate, drop]", session.getEventSourceNames().toString());
        controller.startSession("hr");
        assertEquals("changed " + hrm + " 0,72", next());
        // bytesToString prints signed bytes, so 180 comes back as -76 (180 - 256).
        assertEquals("changed " + hrm + " 0,-76", next());

        controller.startSession("drop");
        // Dropping the device gives disconnected and then closed, in that order.
        assertEquals("disconnected Heart sensor 21", next());
        assertEquals("closed Heart sensor 21", next());
    }

    @Test
    public void aSetValueEventIsPlayedAsItsDelayOnly() throws Exception {
        LeSessionController controller = new LeSessionController(session());
        connectAndSubscribe(new LeDeviceMock(0, controller), BRAKE, "0000:0000:0000:0011 Tacx", "Bushido 11", ANT_OUT);

        controller.startSession("calibrate");
        // The set-value step of calibrate gives no callback, so the first thing heard is the
        // change that follows it.
        assertEquals("changed " + ANT_OUT + " 1,2", next());
    }
}
