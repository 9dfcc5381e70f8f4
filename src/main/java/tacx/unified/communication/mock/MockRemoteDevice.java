/*
 * Simulates a Bluetooth LE remote device in memory. Listeners register with it, and connect,
 * disconnect and service discovery call them back at once on the calling thread, passing null as
 * the first argument. Services are built from a list of characteristics by addCharacteristics or
 * setRequiredCharacteristic, and they are reported as successfully discovered. Only the name,
 * address, listeners, services and one catch-all characteristic listener are kept; write
 * listeners, RSSI reads, cache refreshes and close do nothing.
 */
package tacx.unified.communication.mock;

import lormetra.rs.le.LeCharacteristicListener;
import lormetra.rs.le.LeCharacteristicWriteListener;
import lormetra.rs.le.LeGattStatus;
import lormetra.rs.le.LeRemoteDevice;
import lormetra.rs.le.LeRemoteDeviceListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import tacx.unified.communication.bluetooth.BluetoothRemoteDeviceWrapper;
import tacx.unified.communication.bluetooth.Characteristic;
import tacx.unified.communication.peripherals.Peripheral;

public class MockRemoteDevice implements LeRemoteDevice {

    /**
     * Insertion-ordered, so listeners are called back in the order in which they were last added.
     */
    Set<LeRemoteDeviceListener> listeners = new LinkedHashSet<>();
    HashSet<LeCharacteristicListener> characteristicListeners = new LinkedHashSet<>();
    MockService[] services = new MockService[0];
    public LeCharacteristicListener nullListener;
    String name;
    String address;

    public MockRemoteDevice(String address, String name) {
        this.name = name;
        this.address = address;
    }

    @Override
    public void addListener(LeRemoteDeviceListener listener) {
        // Removing before adding moves an existing listener to the end, because re-adding to a
        // LinkedHashSet keeps the old position; with listeners A, B, calling addListener(A) leaves
        // B, A.
        if (listeners.contains(listener))
            listeners.remove(listener);
        listeners.add(listener);
    }

    @Override
    public void removeListener(LeRemoteDeviceListener listener) {
        listeners.remove(listener);
    }

    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public void connect() {
        for (LeRemoteDeviceListener listener : listeners) {
            listener.leDevicesConnected(null, this);
        }
    }

    @Override
    public void disconnect() {
        // Each listener gets both the disconnected and the closed callback before the next
        // listener is told anything.
        for (LeRemoteDeviceListener listener : listeners) {
            listener.leDevicesDisconnected(null, this);
            listener.leDevicesClosed(null, this);
        }
    }

    @Override
    public void close() {

    }

    /**
     * Replaces the whole service array and groups characteristics by service UUID: three
     * characteristics under two service UUIDs give two services, one of which holds two
     * characteristics. A null list leaves the current services untouched. The order of the new
     * array follows the HashMap and is not defined.
     */
    public void addCharacteristics(ArrayList<Characteristic> characteristics) {
        HashMap<UUID, MockService> servicesList = new HashMap<>();
        if (characteristics == null)
            return;

        for (Characteristic characteristic : characteristics) {
            if (!servicesList.containsKey(characteristic.serviceUUID)) {
                servicesList.put(characteristic.serviceUUID, new MockService(characteristic.serviceUUID));
            }
            servicesList.get(characteristic.serviceUUID).addCharacteristics(characteristic.characteristicUUID, this);
        }
        services = servicesList.values().toArray(new MockService[0]);
    }

    @Override
    public void startServicesDiscovery() {
        for (LeRemoteDeviceListener listener : listeners) {
            listener.serviceDiscovered(null, this, LeGattStatus.SUCCESS, services);
        }

    }

    @Override
    public void startServicesDiscovery(UUID... uuids) {
        for (LeRemoteDeviceListener listener : listeners) {
            listener.serviceDiscovered(null, this, LeGattStatus.SUCCESS, services);
        }

    }

    @Override
    public void setCharacteristicWriteListener(LeCharacteristicWriteListener listener, UUID... uuids) {

    }

    @Override
    public void setCharacteristicListener(LeCharacteristicListener listener, UUID... uuids) {
        // Keeps only a listener set without UUIDs, replacing any earlier one; a listener for
        // specific UUIDs is dropped.
        if (uuids == null || uuids.length == 0)
            nullListener = listener;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void readRssi() {

    }

    @Override
    public void refreshDeviceCache() {

    }

    public void setRequiredCharacteristic(Peripheral peripheral) {
        // The peripheral's wrapper must be a BluetoothRemoteDeviceWrapper, otherwise the cast
        // throws ClassCastException.
        BluetoothRemoteDeviceWrapper wrapper = (BluetoothRemoteDeviceWrapper) peripheral.getRemoteDeviceWrapper();
        addCharacteristics(wrapper.getRequiredCharacteristic());
    }
}
