/*
 * Gives each scan, connection, calibration and firmware-update parameter its own getter, so a
 * platform can tune any of them separately. Only the connecting and disconnecting timeouts are
 * long; all the others are int.
 */
package tacx.unified;

/**
 * Timing and retry parameters of scanning, connecting and firmware updates. Times are in
 * milliseconds unless a getter says otherwise; the ANT search values are in the ANT units.
 */
public interface ConfigurationValues {
    int getBluetoothScanningTime();
    int getBluetoothScanningPeriods();
    int getBluetoothScanningTimeout();
    int getBluetoothScansWithScanningTimeout();
    int getAntBackgroundSearchTimeout();
    int getAntBackgroundSearchIterations();
    int getBluetoothConnectionRetries();
    int getAntSearchTimeout();
    long getConnectingTimeout();
    long getDisconnectingTimeout();
    int getBluetoothConnectionDelay();
    int getBluetoothDiscoveryDelay();
    int getTimeBetweenWrites();
    int getBushidoCalibrationTimeout();
    int getPeripheralUpdateTime();
    /**
     * There is one timeout per firmware-update step, so each step can be tuned on its own. The
     * Genius brake has only its data-block timeout here.
     */
    int getBushidoFirmwareEnterBootloaderTimeout();
    int getBushidoStartProgrammingTimeout();
    int getBushidoProgramDataBlockTimeout();
    int getBushidoFirmwareStopProgrammingTimeout();
    int getBushidoFirmwareRestartTimeout();
    int getGeniusProgramDataBlockTimeout();
    int getBushidoFirmwareWriteTimeout();
}
