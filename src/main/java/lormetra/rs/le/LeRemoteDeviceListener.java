/*
 * Connection, discovery and rssi events of a remote device.
 */
package lormetra.rs.le;

public interface LeRemoteDeviceListener {

    void leDevicesConnected(LeDevice leDevice, LeRemoteDevice leRemoteDevice);

    void leDevicesDisconnected(LeDevice leDevice, LeRemoteDevice leRemoteDevice);

    void leDevicesClosed(LeDevice leDevice, LeRemoteDevice leRemoteDevice);

    /**
     * services holds only those matching the discovery filter, and is empty when discovery could
     * not start.
     */
    void serviceDiscovered(LeDevice leDevice, LeRemoteDevice leRemoteDevice, LeGattStatus status, LeGattService[] services);

    void rssiRead(LeDevice leDevice, LeRemoteDevice leRemoteDevice, int rssi);
}
