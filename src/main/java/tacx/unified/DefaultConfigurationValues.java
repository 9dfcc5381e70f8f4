/*
 * Supplies fixed defaults for every ConfigurationValues getter. Each method returns a literal or a
 * constant conversion and keeps no state, so all instances answer alike.
 * InstanceManager.createDefault installs one, and setConfigurationValues can swap in another
 * implementation.
 */
package tacx.unified;

import java.util.concurrent.TimeUnit;

/**
 * Default values for {@link ConfigurationValues}.
 */
public class DefaultConfigurationValues implements ConfigurationValues {

    @Override
    public int getBluetoothScanningTime() {
        // The int getters return their literals with no unit conversion, unlike the two long
        // timeouts that are built with TimeUnit.
        return 15000;
    }
    @Override
    public int getBluetoothScanningPeriods() {
        return 4;
    }
    @Override
    public int getBluetoothScanningTimeout() { return 35000; }
    @Override
    public int getBluetoothScansWithScanningTimeout() {
        return 5;
    }
    @Override
    public int getAntBackgroundSearchTimeout() { return 1; }
    @Override
    public int getAntBackgroundSearchIterations() {
        return 3;
    }
    @Override
    public int getBluetoothConnectionRetries() { return 3; }
    @Override
    public int getAntSearchTimeout() {
        return 4;
    }
    @Override
    public long getConnectingTimeout() { return TimeUnit.SECONDS.toMillis(30); }
    @Override
    public long getDisconnectingTimeout() { return TimeUnit.SECONDS.toMillis(5); }
    @Override
    public int getBluetoothConnectionDelay() { return 200; }
    @Override
    public int getBluetoothDiscoveryDelay() { return 600; }
    @Override
    public int getTimeBetweenWrites() { return 2000; }
    @Override
    public int getBushidoCalibrationTimeout() {
        return 5000;
    }
    @Override
    public int getPeripheralUpdateTime() {
        return 1000;
    }

    @Override
    public int getBushidoFirmwareEnterBootloaderTimeout() {
        return 500;
    }

    @Override
    public int getBushidoStartProgrammingTimeout() {
        return 1000;
    }

    @Override
    public int getBushidoProgramDataBlockTimeout() {
        return 16000;
    }

    @Override
    public int getBushidoFirmwareStopProgrammingTimeout() {
        return 4000;
    }

    @Override
    public int getBushidoFirmwareRestartTimeout() {
        return 1000;
    }

    @Override
    public int getGeniusProgramDataBlockTimeout() {
        return 8000;
    }


    /**
     * Returns the timeout before a firmware write operation in Bushido/Genius fails.
     *
     * @return value of bushido firmware write timeout
     */
    @Override
    public int getBushidoFirmwareWriteTimeout() {
        return 60000;
    }
}
