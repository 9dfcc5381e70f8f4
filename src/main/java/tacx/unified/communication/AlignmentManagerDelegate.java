/*
 * Narrows the calibration delegate contract to alignment. Every calibration callback gets an empty
 * default, so an implementer only has to supply the alignment event handler.
 */
package tacx.unified.communication;

import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.event.AlignmentEvent;
import tacx.unified.event.CalibrationEvent;

public interface AlignmentManagerDelegate extends CalibrationManagerDelegate {
	@Override
	default public void calibrationStarted(Peripheral sensor) {
	}

	@Override
	default public void calibrationEventOccurred(Peripheral peripheral, CalibrationEvent calibrationEvent) {
	}

	@Override
	default public void calibrationEnded(Peripheral peripheral) {
	}

	@Override
	default public void calibrationStatusUpdate(Peripheral peripheral, CalibrationState state) {
	}

	@Override
	default public void calibrationCannotStart(Peripheral peripheral) {

	}

	/**
	 * Receives each alignment status change; the peripheral argument is null when the manager
	 * reports an ERROR from a failed start.
	 */
	void onAlignmentEventOccurred(Peripheral peripheral, AlignmentEvent alignmentEvent);
}
