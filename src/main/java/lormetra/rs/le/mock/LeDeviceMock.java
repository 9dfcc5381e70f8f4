/*
 * Keeps one MockRemoteDevice per id. Each is created on its first scan hit or first lookup and
 * builds its own services and characteristics lazily. Every listener callback is queued on the
 * single callbacks thread, so callbacks run in the order their triggering calls were made and
 * never on the caller's thread. State changed inside those tasks, such as connected and
 * characteristic values, is ordered the same way. Constructing the mock registers it with its
 * controller through addDevice.
 */
package lormetra.rs.le.mock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lormetra.rs.le.AbstractLeRemoteDevice;
import lormetra.rs.le.ErrorLogger;
import lormetra.rs.le.LeDevice;
import lormetra.rs.le.LeDeviceListener;
import lormetra.rs.le.LeDeviceState;
import lormetra.rs.le.LeFormat;
import lormetra.rs.le.LeGattCharacteristic;
import lormetra.rs.le.LeGattService;
import lormetra.rs.le.LeGattStatus;
import lormetra.rs.le.LeScanRecord;
import lormetra.rs.le.LeUtil;
import lormetra.rs.le.session.Session;

/**
 * A Bluetooth LE adapter that lives in the session of its controller: a scan finds the session's
 * fake devices, a fake remote device connects when it should, discovers its services and enables
 * the notifications the session allows, and the controller plays the scripted events into it.
 * Callbacks come one after another on a thread of their own, as from a real adapter.
 */
public class LeDeviceMock implements LeDevice {

    /**
     * The signal strength reported for every scan hit and every readRssi.
     */
    static final int RSSI = -60;

    private final LeSessionController controller;
    private final Session session;
    /**
     * Copy-on-write, so the callback thread can iterate while callers add or remove listeners.
     * Being a set, it registers a listener only once even if it is added twice.
     */
    private final Set<LeDeviceListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * Guarded by the synchronized remote(). One object per id means listeners see the same remote
     * device on every find.
     */
    private final Map<Integer, MockRemoteDevice> remoteDevices = new HashMap<>();
    /**
     * One daemon thread, so callbacks keep their submission order and do not keep the JVM alive.
     */
    private final ExecutorService callbacks = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "LeDeviceMock");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Volatile because scans read it on the caller's thread while enable and disable write it.
     */
    private volatile boolean enabled = true;

    /**
     * sourceId is this adapter's id in the session's events; there is one adapter, so events need
     * not match it.
     */
    public LeDeviceMock(int sourceId, LeSessionController controller) {
        this.controller = controller;
        this.session = controller.getSession();
        controller.addDevice(this);
    }

    private void post(Runnable callback) {
        callbacks.execute(callback);
    }

    @Override
    public void addListener(LeDeviceListener leDeviceListener) {
        listeners.add(leDeviceListener);
    }

    @Override
    public void removeListener(LeDeviceListener leDeviceListener) {
        listeners.remove(leDeviceListener);
    }

    @Override
    public boolean checkBleHardwareAvailable() {
        return true;
    }

    @Override
    public boolean isBtEnabled() {
        return enabled;
    }

    @Override
    public void startScanning() {
        // Both narrower overloads reduce to the list form: no argument gives an empty list.
        startScanning(Collections.emptyList());
    }

    @Override
    public void startScanning(UUID... uuids) {
        // Varargs uuids become a single inner list; for example, startScanning(a, b) becomes [[a,
        // b]].
        startScanning(Collections.singletonList(Arrays.asList(uuids)));
    }

    @Override
    public void startScanning(List<List<UUID>> list) {
        // A scan is one pass over the session's fake devices, and each match is reported through
        // found with the fixed RSSI. No scan keeps running, so stopScanning has nothing to end.
        for (Map.Entry<Integer, byte[]> device : session.getFakeDevices().entrySet()) {
            // enabled is checked for each device, so a disable during the loop stops further hits.
            if (enabled && new LeScanRecord(device.getValue()).hasServices(list)) found(device.getKey(), RSSI, device.getValue());
        }
    }

    @Override
    public void stopScanning() {
    }

    @Override
    public void setErrorLogger(ErrorLogger errorLogger) {
    }

    @Override
    public void enable() {
        setEnabled(true);
    }

    @Override
    public void disable() {
        setEnabled(false);
    }

    private void setEnabled(boolean enabled) {
        // The flag changes at once, but the ON or OFF callback is queued behind any earlier
        // callbacks.
        this.enabled = enabled;
        post(() -> {
            // Uses the parameter rather than the field, so each queued task reports the state its
            // own call set even if a later call has changed the field since.
            for (LeDeviceListener listener : listeners) listener.leDeviceState(this, enabled ? LeDeviceState.ON : LeDeviceState.OFF);
        });
    }

    void found(int deviceId, int rssi, byte[] scanRecord) {
        // The remote device and scan record are built on the calling thread; only the listener
        // calls are queued.
        MockRemoteDevice remoteDevice = remote(deviceId);
        LeScanRecord record = new LeScanRecord(scanRecord);
        post(() -> {
            for (LeDeviceListener listener : listeners) listener.leDeviceFound(this, remoteDevice, rssi, record);
        });
    }

    /**
     * Synchronized on the mock, so concurrent first lookups of the same id build only one device.
     */
    synchronized MockRemoteDevice remote(int deviceId) {
        return remoteDevices.computeIfAbsent(deviceId, id -> new MockRemoteDevice(id));
    }

    /**
     * A device of the session by id; one without a fake remote device (of a recorded session) never
     * connects by itself.
     */
    class MockRemoteDevice extends AbstractLeRemoteDevice {

        final int id;
        /**
         * Null for an id the session has no fake remote device for. Then the address is built from
         * the id, the name is null, connect does nothing, and discovery finds no services.
         */
        final Session.FakeRemoteDevice fake;
        private final Map<Integer, LeGattService> services = new HashMap<>();
        private final Map<Integer, MockCharacteristic> characteristics = new HashMap<>();
        /**
         * Read and written only inside tasks on the callback thread, so it needs no lock of its
         * own.
         */
        private boolean connected;

        MockRemoteDevice(int id) {
            this.id = id;
            this.fake = session.getFakeRemoteDevice(id);
        }

        @Override
        public String getAddress() {
            // For example, id 7 gives "0000:0000:0000:" followed by LeUtil.fourDigitString(7).
            return fake != null ? fake.address : "0000:0000:0000:" + LeUtil.fourDigitString(id);
        }

        @Override
        public String getName() {
            return fake != null ? fake.name : null;
        }

        @Override
        public void connect() {
            // A fake with shouldConnect false stays silent, and so does an id without a fake.
            if (fake != null && fake.shouldConnect) connected();
        }

        @Override
        public void disconnect() {
            // Always reports disconnected and then closed to each listener, whether or not the
            // device was connected.
            disconnected();
        }

        @Override
        public void close() {
        }

        @Override
        public void startServicesDiscovery() {
            // An empty uuid array means discovered applies no uuid filter.
            startServicesDiscovery(new UUID[0]);
        }

        @Override
        public void startServicesDiscovery(UUID... uuids) {
            // The status is always SUCCESS; the fake's serviceIds alone decide what is found.
            discovered(LeGattStatus.SUCCESS, fake != null ? fake.serviceIds : new int[0], uuids);
        }

        @Override
        public void readRssi() {
            post(() -> eachListener(l -> l.rssiRead(LeDeviceMock.this, this, RSSI)));
        }

        @Override
        public void refreshDeviceCache() {
        }

        void connected() {
            post(() -> {
                // Set inside the task, so it changes in order with other callbacks. A changed()
                // queued before this connect is still dropped.
                connected = true;
                eachListener(l -> l.leDevicesConnected(LeDeviceMock.this, this));
            });
        }

        void disconnected() {
            post(() -> {
                // Cleared in the task, so notifications queued after a disconnect are dropped when
                // they run.
                connected = false;
                eachListener(l -> {
                    l.leDevicesDisconnected(LeDeviceMock.this, this);
                    l.leDevicesClosed(LeDeviceMock.this, this);
                });
            });
        }

        /**
         * Reports the services with these ids that the session knows, only those with the given uuids
         * when there are any.
         */
        void discovered(LeGattStatus status, int[] serviceIds, UUID[] uuids) {
            List<LeGattService> found = new ArrayList<>();
            // Ids the session does not know are skipped. For example, with serviceIds {1, 2} and
            // uuids listing only service 2's uuid, just service 2 is reported.
            for (int serviceId : serviceIds) {
                Session.FakeService service = session.getFakeService(serviceId);
                if (service != null && (uuids == null || uuids.length == 0 || Arrays.asList(uuids).contains(service.uuid))) {
                    // service() caches by id, so a repeated discovery hands listeners the same
                    // MockService objects.
                    found.add(service(serviceId, service));
                }
            }
            LeGattService[] array = found.toArray(new LeGattService[0]);
            post(() -> eachListener(l -> l.serviceDiscovered(LeDeviceMock.this, this, status, array)));
        }

        /**
         * Reaches the listener only while connected, as a notification would.
         */
        void changed(int characteristicId, UUID uuid, byte[] value) {
            // The characteristic is found or created on the caller's thread. The value is stored
            // only when the task runs while connected, so a change made while disconnected leaves
            // the old value in place.
            MockCharacteristic characteristic = characteristic(characteristicId, uuid);
            post(() -> {
                if (!connected) return;
                characteristic.value = value;
                characteristicChanged(characteristic.uuid, characteristic);
            });
        }

        synchronized LeGattService service(int serviceId, Session.FakeService service) {
            // Keyed by service id alone, so the FakeService passed on the first lookup of an id is
            // the one kept.
            return services.computeIfAbsent(serviceId, id -> new MockService(service));
        }

        synchronized MockCharacteristic characteristic(int characteristicId, UUID uuid) {
            // The uuid is fixed by the first lookup of each characteristic id.
            return characteristics.computeIfAbsent(characteristicId, id -> new MockCharacteristic(id, uuid));
        }

        class MockService implements LeGattService {

            final Session.FakeService fake;

            MockService(Session.FakeService fake) {
                this.fake = fake;
            }

            @Override
            public UUID getUuid() {
                return fake.uuid;
            }

            @Override
            public LeGattCharacteristic getCharacteristic(UUID uuid) {
                // Searches the fake's characteristic ids for a matching uuid. If two ids share a
                // uuid, the one returned follows the map's iteration order.
                for (Map.Entry<Integer, UUID> c : fake.characteristics.entrySet()) {
                    if (c.getValue().equals(uuid)) return characteristic(c.getKey(), uuid);
                }
                return null;
            }

            @Override
            public boolean enableCharacteristicNotification(UUID uuid) {
                MockCharacteristic characteristic = (MockCharacteristic) getCharacteristic(uuid);
                // MockService has no id of its own, so id here is the enclosing remote device's.
                // notifies is asked with the characteristic id and that device id, and an unknown
                // uuid gives false.
                boolean success = characteristic != null && fake.notifies(characteristic.id, id);
                post(() -> notificationChanged(uuid, characteristic, success));
                // Always returns true. The actual outcome reaches listeners later as success in
                // the queued notificationChanged.
                return true;
            }
        }

        class MockCharacteristic implements LeGattCharacteristic {

            final int id;
            final UUID uuid;
            /**
             * Starts empty. It is volatile because setValue writes it on the caller's thread while
             * changed() writes it and listeners read it on the callback thread.
             */
            volatile byte[] value = new byte[0];

            MockCharacteristic(int id, UUID uuid) {
                this.id = id;
                this.uuid = uuid;
            }

            @Override
            public byte[] getValue() {
                return value;
            }

            @Override
            public int getIntValue(LeFormat format, int offset) {
                return format.read(value, offset);
            }

            @Override
            public void setValue(byte[] value) {
                // The one-argument form counts as a write with response.
                setValue(value, true);
            }

            @Override
            public void setValue(byte[] value, boolean withResponse) {
                // The value is stored at once, and the written callback, which always reports
                // success, is queued.
                this.value = value;
                post(() -> characteristicWritten(uuid, this, true));
            }

            @Override
            public void read() {
                // A read reports the current value as a characteristic change, not through a
                // separate read callback.
                post(() -> characteristicChanged(uuid, this));
            }
        }
    }
}
