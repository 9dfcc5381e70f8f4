/*
 * Enumerates the calibration commands, each carrying the numeric code sent in
 * SetCalibrationCommand's command byte.
 */
package tacx.unified.communication.datamessages.bushido;

/**
 * Commands of SetCalibrationCommand. START_CALIBRATION is answered with WCAL_START_CYCLING (1) and
 * REQUEST_FRICTION with WCAL_FRICTION_VALUE (0x42), so each command has the value of its answer.
 */
public enum CalibrationCommand {
    START_CALIBRATION(1),
    REQUEST_FRICTION(0x42);

    private final int value;

    CalibrationCommand(int value) {
        this.value = value;
    }

    /**
     * Returns that code, for example 0x42 for REQUEST_FRICTION.
     */
    public int intValue() {
        return value;
    }
}
