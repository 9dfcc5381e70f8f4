package tacx.android.calibration.event;

/**
 * Asks the calibration manager to end the running calibration.
 */
public class CalibrationEndEvent {
}
