/*
 * Lists calibration stages by the integer code the device uses, with a lookup from a code back to
 * its stage.
 */
package tacx.unified.communication.datamessages.bushido;

public enum BushidoCalibrationStatus {
    WCAL_OFF(0),
    WCAL_START_CYCLING(1),
    WCAL_ACCELERATE(2),
    WCAL_STOP_CYCLING(3),
    WCAL_WAIT_DECELLERATE(4),
    WCAL_DECELLERATING(5),
    WCAL_PROCESS_RESULTS(6),
    WCAL_SHOW_DATA(10),
    WCAL_END_CAL(11),
    WCAL_FINISHED(12),
    WCAL_ERROR(13),
    WCAL_FRICTION_VALUE(0x42)
    ;

    private int value;

    BushidoCalibrationStatus(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }

    /**
     * Searches the values in order; a code with no stage, such as 7 or 9, returns null, so callers
     * must check.
     */
    public static BushidoCalibrationStatus getStatus(int value) {
        for (BushidoCalibrationStatus status: values()) {
            if (status.value == value) return status;
        }
        return null;
    }

}
