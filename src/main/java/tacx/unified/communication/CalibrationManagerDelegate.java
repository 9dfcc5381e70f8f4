/*
 * Gets each step of a calibration for a peripheral: the start, events, CalibrationState updates
 * and the end, or a report that calibration cannot start.
 */
package tacx.unified.communication;

import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.event.CalibrationEvent;

public interface CalibrationManagerDelegate {
	void calibrationStarted(Peripheral peripheral);

	void calibrationEventOccurred(Peripheral peripheral, CalibrationEvent calibrationEvent);

	void calibrationEnded(Peripheral peripheral);

	void calibrationStatusUpdate(Peripheral peripheral, CalibrationState state);

	void calibrationCannotStart(Peripheral peripheral);
}
