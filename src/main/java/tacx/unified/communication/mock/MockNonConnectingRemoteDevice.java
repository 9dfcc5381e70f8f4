/*
 * Remote Bluetooth LE device whose connect, close and characteristic setup do nothing, so a
 * connection never comes up. Service discovery reports an empty service array to each listener.
 * disconnect, unless turned off by the constructor flag, tells each listener the device was
 * disconnected and then closed.
 */
package tacx.unified.communication.mock;

import lormetra.rs.le.LeCharacteristicListener;
import lormetra.rs.le.LeCharacteristicWriteListener;
import lormetra.rs.le.LeGattService;
import lormetra.rs.le.LeRemoteDevice;
import lormetra.rs.le.LeRemoteDeviceListener;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class MockNonConnectingRemoteDevice implements LeRemoteDevice {

    /**
     * When false, disconnect returns without telling any listener.
     */
    boolean disconnect = true;

    /**
     * Insertion-ordered, so listeners are notified in the order they were added, with no
     * duplicates.
     */
    Set<LeRemoteDeviceListener> listeners = new LinkedHashSet<>();
    String name;
    String address;

    public MockNonConnectingRemoteDevice(String address, String name, boolean disconnect) {
        this.name = name;
        this.address = address;
        this.disconnect = disconnect;
    }

    public MockNonConnectingRemoteDevice(String address, String name) {
        this(address, name, true);
    }

    @Override
    public void addListener(LeRemoteDeviceListener listener) {
        // Removing before adding moves a listener that is already registered to the end of the
        // notification order.
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }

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
    }

    @Override
    public void disconnect() {
        if (!disconnect) {
            return;
        }

        // Each listener gets the disconnected callback before the closed callback, with a null
        // first argument.
        for (LeRemoteDeviceListener listener : listeners) {
            listener.leDevicesDisconnected(null, this);
            listener.leDevicesClosed(null, this);
        }
    }

    @Override
    public void close() {
    }

    @Override
    public void startServicesDiscovery() {
        for (LeRemoteDeviceListener listener : listeners) {
            // Discovery always ends with no services, and the listener gets null for the other
            // arguments.
            listener.serviceDiscovered(null, this, null, new LeGattService[0]);
        }
    }

    @Override
    public void startServicesDiscovery(UUID... uuids) {
        for (LeRemoteDeviceListener listener : listeners) {
            listener.serviceDiscovered(null, this, null, new LeGattService[0]);
        }
    }

    @Override
    public void setCharacteristicWriteListener(LeCharacteristicWriteListener listener, UUID... uuids) {
    }

    @Override
    public void setCharacteristicListener(LeCharacteristicListener listener, UUID... uuids) {
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void readRssi() {
    }

    @Override
    public void refreshDeviceCache() {
    }
}
