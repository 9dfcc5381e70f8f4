/*
 * Replaces the default configuration with fixed values: short Bluetooth scanning, connecting,
 * write spacing, calibration and peripheral update times, ANT background search reduced to one
 * timeout unit and one iteration, and no Bluetooth connection or discovery delays.
 */
package tacx.unified.communication.mock;

import tacx.unified.DefaultConfigurationValues;

public class TestConfigurationValues extends DefaultConfigurationValues {
    @Override
    public int getBluetoothScanningTime() {
        return 1000;
    }

    @Override
    public int getAntBackgroundSearchTimeout() {
        return 1;
    }

    @Override
    public int getAntBackgroundSearchIterations() {
        return 1;
    }

    @Override
    public long getConnectingTimeout() {
        return 500;
    }

    @Override
    public int getTimeBetweenWrites() {
        return 500;
    }

    @Override
    public int getBushidoCalibrationTimeout() {
        return 1000;
    }

    @Override
    public int getPeripheralUpdateTime() {
        return 5000;
    }

    @Override
    public int getBluetoothConnectionDelay() {
        // Both Bluetooth delays are zero, so connecting and discovery start without waiting.
        return 0;
    }

    @Override
    public int getBluetoothDiscoveryDelay() {
        return 0;
    }
}
