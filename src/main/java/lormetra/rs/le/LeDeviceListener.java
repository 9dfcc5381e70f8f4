/*
 * leDeviceFound fires once per scan result, so it repeats for the same device.
 */
package lormetra.rs.le;

public interface LeDeviceListener {

    void leDeviceFound(LeDevice leDevice, LeRemoteDevice leRemoteDevice, int rssi, LeScanRecord scanRecord);

    void leDeviceState(LeDevice leDevice, LeDeviceState leDeviceState);
}
