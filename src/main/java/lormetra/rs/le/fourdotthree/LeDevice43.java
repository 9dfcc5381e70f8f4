/*
 * Implements LeDevice over android.bluetooth. The constructor obtains the adapter and listens for
 * on/off broadcasts. Scanning parses each result, tests it against the current filters and gives
 * listeners the one RemoteDevice43 kept per address. Each RemoteDevice43 owns a BluetoothGatt and
 * a queue: every GATT request becomes an Operation that starts only while the busy flag is clear.
 * The matching callback reports the result through AbstractLeRemoteDevice, then calls next(true)
 * to free the flag and start the next request.
 */
package lormetra.rs.le.fourdotthree;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.function.Predicate;

import lormetra.rs.le.AbstractLeRemoteDevice;
import lormetra.rs.le.BleException;
import lormetra.rs.le.ErrorLogger;
import lormetra.rs.le.LeDefinedUUIDs;
import lormetra.rs.le.LeDevice;
import lormetra.rs.le.LeDeviceListener;
import lormetra.rs.le.LeDeviceState;
import lormetra.rs.le.LeFormat;
import lormetra.rs.le.LeGattCharacteristic;
import lormetra.rs.le.LeGattService;
import lormetra.rs.le.LeGattStatus;
import lormetra.rs.le.LeScanRecord;

/**
 * Bluetooth LE on android.bluetooth as of Android 4.3 (API 18): scans with startLeScan and filters
 * the results by their advertised services, and runs the GATT operations of a remote device one
 * at a time, since Android drops one that is started while another is pending.
 */
public class LeDevice43 implements LeDevice {

    private static final String TAG = "LeDevice43";

    private final Context context;
    private final BluetoothAdapter adapter;
    private final Set<LeDeviceListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * Keyed by address and only ever added to, so repeated scan results and later scans yield the
     * same object with its listeners and connection. remote's synchronized guards it.
     */
    private final Map<String, RemoteDevice43> remoteDevices = new HashMap<>();
    /**
     * Read by the scan callback for every result and replaced by each startScanning call.
     */
    private volatile List<List<UUID>> filters = Collections.emptyList();
    private volatile ErrorLogger errorLogger;

    /**
     * This is a final field so stopLeScan receives the same instance that startLeScan registered.
     * Every result is parsed, and devices that fail the filters are dropped before any
     * RemoteDevice43 is created.
     */
    private final BluetoothAdapter.LeScanCallback scanCallback = (device, rssi, scanRecord) -> {
        LeScanRecord record = new LeScanRecord(scanRecord);
        if (record.hasServices(filters)) {
            RemoteDevice43 remoteDevice = remote(device);
            for (LeDeviceListener listener : listeners) listener.leDeviceFound(this, remoteDevice, rssi, record);
        }
    };

    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            // EXTRA_STATE falls back to ERROR when absent. That value and the turning-on and
            // turning-off states map to null and are not reported.
            LeDeviceState leDeviceState = state == BluetoothAdapter.STATE_ON ? LeDeviceState.ON : state == BluetoothAdapter.STATE_OFF ? LeDeviceState.OFF : null;
            if (leDeviceState == null) return;
            for (LeDeviceListener listener : listeners) listener.leDeviceState(LeDevice43.this, leDeviceState);
        }
    };

    /**
     * @throws BleException when the device has no Bluetooth adapter
     */
    public LeDevice43(Context context) throws BleException {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // getSystemService can return null, which is treated like a missing adapter.
        adapter = manager == null ? null : manager.getAdapter();
        if (adapter == null) throw new BleException("Bluetooth is not available");
        // The application context is kept so that neither the receiver nor later connectGatt calls
        // hold the caller's context. The receiver is registered only after the adapter check has
        // passed.
        this.context = context.getApplicationContext();
        this.context.registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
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
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    @Override
    public boolean isBtEnabled() {
        return adapter.isEnabled();
    }

    @Override
    public void startScanning() {
        startScanning(Collections.emptyList());
    }

    @Override
    public void startScanning(UUID... uuids) {
        // All the uuids form one alternative, so a device must advertise every one of them. No
        // uuids gives one empty list, which matches everything.
        startScanning(Collections.singletonList(Arrays.asList(uuids)));
    }

    @Override
    public void startScanning(List<List<UUID>> list) {
        // Set before the scan starts so the first results use the new filters. The filters stay
        // set even if startLeScan fails, which is only logged.
        filters = list;
        if (!adapter.startLeScan(scanCallback)) log("startLeScan failed");
    }

    @Override
    public void stopScanning() {
        adapter.stopLeScan(scanCallback);
    }

    @Override
    public void setErrorLogger(ErrorLogger errorLogger) {
        this.errorLogger = errorLogger;
    }

    @Override
    public void enable() {
        // The return value is dropped; the outcome reaches listeners through stateReceiver.
        adapter.enable();
    }

    @Override
    public void disable() {
        adapter.disable();
    }

    private void log(String message) {
        ErrorLogger errorLogger = this.errorLogger;
        if (errorLogger != null) errorLogger.log(Log.WARN, TAG, message);
    }

    private synchronized RemoteDevice43 remote(BluetoothDevice device) {
        return remoteDevices.computeIfAbsent(device.getAddress(), address -> new RemoteDevice43(device));
    }

    /**
     * start sends the request and returns false when it could not be sent. failed, which may be
     * null, reports that failure to listeners.
     */
    private static class Operation {
        final Predicate<BluetoothGatt> start;
        final Runnable failed;

        Operation(Predicate<BluetoothGatt> start, Runnable failed) {
            this.start = start;
            this.failed = failed;
        }
    }

    class RemoteDevice43 extends AbstractLeRemoteDevice {

        final BluetoothDevice device;
        /**
         * Set by connect and cleared by close or by a disconnect callback for this same object.
         * While it is null, every queued operation fails at once.
         */
        private volatile BluetoothGatt gatt;
        /**
         * Read when discovery completes, so a second startServicesDiscovery before the result
         * replaces the filter for both.
         */
        private volatile UUID[] serviceFilter;
        private final ArrayDeque<Operation> queue = new ArrayDeque<>();
        /**
         * True from the start of an operation until its callback calls next(true). Like queue, it
         * is guarded by queue's lock.
         */
        private boolean busy;
        /**
         * One wrapper per platform characteristic, so discovery results and callbacks hand out the
         * same object, which holds the latest value.
         */
        private final Map<BluetoothGattCharacteristic, Characteristic43> characteristics = new HashMap<>();

        private final BluetoothGattCallback callback = new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    eachListener(l -> l.leDevicesConnected(LeDevice43.this, RemoteDevice43.this));
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    // Clears the field only if it still holds this connection, so the old
                    // connection's callback cannot wipe a connection made after close.
                    if (gatt == g) gatt = null;
                    // Pending operations are dropped without running their failed callbacks, and
                    // the busy flag is freed for the next connection.
                    clearQueue();
                    // Every disconnect also closes, so with gatt now null the next connect builds
                    // a new BluetoothGatt.
                    g.close();
                    eachListener(l -> {
                        l.leDevicesDisconnected(LeDevice43.this, RemoteDevice43.this);
                        l.leDevicesClosed(LeDevice43.this, RemoteDevice43.this);
                    });
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                UUID[] filter = serviceFilter;
                List<LeGattService> services = new ArrayList<>();
                for (BluetoothGattService service : g.getServices()) {
                    // A null or empty filter keeps all services; each kept service gets a fresh
                    // Service43.
                    if (filter == null || filter.length == 0 || Arrays.asList(filter).contains(service.getUuid())) services.add(new Service43(service));
                }
                // Listeners are told even on failure, with whatever services the stack returned.
                discovered(status == BluetoothGatt.GATT_SUCCESS ? LeGattStatus.SUCCESS : LeGattStatus.FAILURE, services.toArray(new LeGattService[0]));
                next(true);
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
                changed(c, c.getValue());
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
                changed(c, value);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                onCharacteristicRead(g, c, c.getValue(), status);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
                // A failed read reaches no listener; the queue moves on regardless.
                if (status == BluetoothGatt.GATT_SUCCESS) changed(c, value);
                next(true);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                characteristicWritten(c.getUuid(), characteristic(c), status == BluetoothGatt.GATT_SUCCESS);
                next(true);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                // The only descriptor this class writes is the client configuration one, so every
                // descriptor result is reported as a notification change of its characteristic.
                BluetoothGattCharacteristic c = d.getCharacteristic();
                notificationChanged(c.getUuid(), characteristic(c), status == BluetoothGatt.GATT_SUCCESS);
                next(true);
            }

            @Override
            public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
                if (status == BluetoothGatt.GATT_SUCCESS) eachListener(l -> l.rssiRead(LeDevice43.this, RemoteDevice43.this, rssi));
                next(true);
            }
        };

        RemoteDevice43(BluetoothDevice device) {
            this.device = device;
        }

        @Override
        public String getAddress() {
            return device.getAddress();
        }

        @Override
        public String getName() {
            return device.getName();
        }

        @Override
        public void connect() {
            BluetoothGatt g = gatt;
            // autoConnect false makes a direct attempt over the LE transport. An existing object
            // is reconnected rather than replaced.
            if (g == null) gatt = device.connectGatt(context, false, callback, BluetoothDevice.TRANSPORT_LE);
            else g.connect();
        }

        @Override
        public void disconnect() {
            BluetoothGatt g = gatt;
            // The result arrives in onConnectionStateChange, which then also closes the
            // connection.
            if (g != null) g.disconnect();
        }

        @Override
        public void close() {
            BluetoothGatt g = gatt;
            // Cleared before closing so that queued starts and connect see no connection. No
            // listener callbacks are sent from here.
            gatt = null;
            clearQueue();
            if (g != null) g.close();
        }

        @Override
        public void startServicesDiscovery() {
            startServicesDiscovery(new UUID[0]);
        }

        @Override
        public void startServicesDiscovery(UUID... uuids) {
            serviceFilter = uuids;
            // If discovery cannot start, listeners still get serviceDiscovered with FAILURE and no
            // services.
            enqueue(BluetoothGatt::discoverServices, () -> discovered(LeGattStatus.FAILURE, new LeGattService[0]));
        }

        @Override
        public void readRssi() {
            // There is no failure callback, so an rssi read that cannot start is silent.
            enqueue(BluetoothGatt::readRemoteRssi, null);
        }

        /**
         * Clears Android's cache of the device's services through the hidden BluetoothGatt.refresh.
         */
        @Override
        public void refreshDeviceCache() {
            // Runs at once, outside the queue. Any reflection error goes to the error logger, not
            // to the caller.
            BluetoothGatt g = gatt;
            try {
                if (g != null) g.getClass().getMethod("refresh").invoke(g);
            } catch (Exception e) {
                ErrorLogger errorLogger = LeDevice43.this.errorLogger;
                if (errorLogger != null) errorLogger.logException(e);
            }
        }

        private void discovered(LeGattStatus status, LeGattService[] services) {
            eachListener(l -> l.serviceDiscovered(LeDevice43.this, this, status, services));
        }

        private void changed(BluetoothGattCharacteristic c, byte[] value) {
            Characteristic43 characteristic = characteristic(c);
            // The value is stored before listeners run so that getValue and getIntValue inside the
            // callback see the new bytes.
            characteristic.value = value;
            characteristicChanged(c.getUuid(), characteristic);
        }

        private Characteristic43 characteristic(BluetoothGattCharacteristic c) {
            // Locked because HashMap is not thread-safe; computeIfAbsent creates the wrapper the
            // first time a characteristic is seen.
            synchronized (characteristics) {
                return characteristics.computeIfAbsent(c, Characteristic43::new);
            }
        }

        /**
         * Runs the operation when none is pending, else after the pending ones; failed runs when it
         * cannot start.
         */
        private void enqueue(Predicate<BluetoothGatt> start, Runnable failed) {
            synchronized (queue) {
                queue.add(new Operation(start, failed));
            }
            // done is false because queuing never ends the current operation; it only starts this
            // one when nothing is busy.
            next(false);
        }

        private void next(boolean done) {
            Operation operation;
            synchronized (queue) {
                if (done) busy = false;
                // Example: with a read in flight, a write queued now returns here. The read's
                // callback then calls next(true), which clears busy, so the write is polled and
                // started.
                if (busy || queue.isEmpty()) return;
                operation = queue.poll();
                busy = true;
            }
            BluetoothGatt g = gatt;
            if (g == null || !operation.start.test(g)) {
                if (operation.failed != null) operation.failed.run();
                // A request that cannot be sent frees busy and tries the next entry, so one
                // failure does not stall the queue. Each consecutive failure adds one level of
                // recursion.
                next(true);
            }
        }

        /**
         * Used on disconnect and close so that a new connection never waits on an operation of the
         * old one.
         */
        private void clearQueue() {
            synchronized (queue) {
                queue.clear();
                busy = false;
            }
        }

        class Service43 implements LeGattService {

            final BluetoothGattService service;

            Service43(BluetoothGattService service) {
                this.service = service;
            }

            @Override
            public UUID getUuid() {
                return service.getUuid();
            }

            @Override
            public LeGattCharacteristic getCharacteristic(UUID uuid) {
                BluetoothGattCharacteristic c = service.getCharacteristic(uuid);
                // Returns the shared wrapper from characteristics, so listeners and callers see
                // the same object.
                return c == null ? null : characteristic(c);
            }

            /**
             * Turns on notifications, or indications for a characteristic that only indicates, and
             * queues the write of its client configuration descriptor.
             */
            @Override
            public boolean enableCharacteristicNotification(UUID uuid) {
                BluetoothGattCharacteristic c = service.getCharacteristic(uuid);
                BluetoothGattDescriptor d = c == null ? null : c.getDescriptor(LeDefinedUUIDs.Descriptor.CLIENT_CHARACTERISTIC_CONFIGURATION);
                BluetoothGatt g = gatt;
                // Returns false, queues nothing and tells no listener when the characteristic or
                // its configuration descriptor is missing, when there is no connection, or when
                // local enabling fails.
                if (d == null || g == null || !g.setCharacteristicNotification(c, true)) return false;
                // Notify wins when both are supported; a characteristic with neither property gets
                // the indication value.
                byte[] value = (c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0
                        ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.ENABLE_INDICATION_VALUE;
                // The descriptor value is set only when the write is sent. If sending fails, the
                // listener hears success false.
                enqueue(q -> d.setValue(value) && q.writeDescriptor(d), () -> notificationChanged(uuid, characteristic(c), false));
                return true;
            }
        }

        class Characteristic43 implements LeGattCharacteristic {

            final BluetoothGattCharacteristic characteristic;
            volatile byte[] value;

            Characteristic43(BluetoothGattCharacteristic characteristic) {
                this.characteristic = characteristic;
                // Starts from the platform's cached value, which may be null until a read or a
                // notification arrives.
                this.value = characteristic.getValue();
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
                setValue(value, true);
            }

            @Override
            public void setValue(byte[] value, boolean withResponse) {
                // Stored at once, so getValue shows these bytes even if the write later fails.
                this.value = value;
                enqueue(g -> {
                    // Write type and value are set on the shared platform object just before
                    // sending. That way each queued write sends its own bytes and type, even when
                    // other writes are queued for the same characteristic.
                    characteristic.setWriteType(withResponse ? BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT : BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                    return characteristic.setValue(value) && g.writeCharacteristic(characteristic);
                }, () -> characteristicWritten(characteristic.getUuid(), this, false));
            }

            @Override
            public void read() {
                // The value arrives through onCharacteristicRead and changed; a read that cannot
                // start reports nothing.
                enqueue(g -> g.readCharacteristic(characteristic), null);
            }
        }
    }
}
