/*
 * The per-device contract handed out by scans. Its operations report results asynchronously
 * through listeners rather than through return values.
 */
package lormetra.rs.le;

import java.util.UUID;

/**
 * A device found by a scan. Connection, discovery and rssi results reach the LeRemoteDeviceListeners;
 * characteristic changes, reads and notification results the LeCharacteristicListener.
 */
public interface LeRemoteDevice {

    void addListener(LeRemoteDeviceListener listener);

    void removeListener(LeRemoteDeviceListener listener);

    String getAddress();

    String getName();

    void connect();

    void disconnect();

    /**
     * Releases the connection; a later connect starts a new one.
     */
    void close();

    void startServicesDiscovery();

    /**
     * Reports only the services with these uuids.
     */
    void startServicesDiscovery(UUID... uuids);

    /**
     * Without uuids the listener hears all characteristics; a null listener clears it.
     */
    void setCharacteristicListener(LeCharacteristicListener listener, UUID... uuids);

    /**
     * Follows the same uuid rules as setCharacteristicListener, but for write results.
     */
    void setCharacteristicWriteListener(LeCharacteristicWriteListener listener, UUID... uuids);

    /**
     * The result arrives in LeRemoteDeviceListener.rssiRead.
     */
    void readRssi();

    void refreshDeviceCache();
}
