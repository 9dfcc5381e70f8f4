package tacx.android.calibration.event;

/**
 * Asks the calibration manager to start a calibration (spindown) of the brake.
 */
public class CalibrationStartEvent {
}
