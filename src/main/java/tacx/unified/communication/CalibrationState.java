/*
 * Covers the steps from NOT_ACTIVE to DONE, with variants of acceleration and of completion.
 */
package tacx.unified.communication;

/**
 * The steps of a calibration, as the brake reports them.
 */
public enum CalibrationState {
	NOT_ACTIVE,
	ACCELERATE,
	ACCELERATE_30,
	ACCELERATE_SATORI,
	DECELERATE,
	VALUE_AVAILABLE,
	DONE,
	DONE_NO_MESSAGE,
	ERROR
}
