/*
 * The adapter-level contract; scan results and on/off changes reach every added LeDeviceListener.
 */
package lormetra.rs.le;

import java.util.List;
import java.util.UUID;

/**
 * The phone's Bluetooth LE adapter: scanning, adapter state and the listeners that hear of both.
 */
public interface LeDevice {

    void addListener(LeDeviceListener leDeviceListener);

    void removeListener(LeDeviceListener leDeviceListener);

    /**
     * Whether the system declares Bluetooth LE support, whether or not the adapter is on.
     */
    boolean checkBleHardwareAvailable();

    boolean isBtEnabled();

    void startScanning();

    /**
     * Reports only devices that advertise all these services.
     */
    void startScanning(UUID... uuids);

    /**
     * Reports devices that advertise all services of at least one of the lists.
     */
    void startScanning(List<List<UUID>> list);

    void stopScanning();

    void setErrorLogger(ErrorLogger errorLogger);

    /**
     * These ask the adapter to turn on or off; the outcome reaches listeners through
     * leDeviceState.
     */
    void enable();

    void disable();
}
