package tacx.android.calibration.event;

/**
 * The calibration manager could not start a calibration, for example without a brake or with the demo trainer.
 */
public class CalibrationCouldNotStartEvent {
}
