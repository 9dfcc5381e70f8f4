/*
 * Provides an LeDevice that does nothing. It always reports BLE hardware as present and Bluetooth
 * as enabled. Every listener, scanning, error-logger, enable and disable call returns without
 * effect, so code that needs an LeDevice can run without a real adapter.
 */
package tacx.android.devices.bluetooth;

import lormetra.rs.le.ErrorLogger;
import lormetra.rs.le.LeDevice;
import lormetra.rs.le.LeDeviceListener;

import java.util.List;
import java.util.UUID;

public class FakeDevice implements LeDevice {

    @Override
    public void addListener(LeDeviceListener leDeviceListener) {

    }

    @Override
    public void removeListener(LeDeviceListener leDeviceListener) {

    }

    @Override
    public boolean checkBleHardwareAvailable() {
        return true;
    }

    @Override
    public boolean isBtEnabled() {
        return true;
    }

    @Override
    public void startScanning() {

    }

    @Override
    public void startScanning(UUID... uuids) {

    }

    @Override
    public void startScanning(List<List<UUID>> list) {

    }

    @Override
    public void stopScanning() {

    }

    @Override
    public void setErrorLogger(ErrorLogger errorLogger) {

    }

    @Override
    public void disable() {

    }

    @Override
    public void enable() {

    }
}
