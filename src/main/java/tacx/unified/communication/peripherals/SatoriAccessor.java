/*
 * Both calibration calls go straight to the peripheral; the cast to SatoriPeripheral relies on the
 * constructor accepting only that type.
 */
package tacx.unified.communication.peripherals;

/**
 * The Satori takes no commands; it calibrates through its cycling power service.
 */
public class SatoriAccessor extends BaseAccessor {
	public SatoriAccessor(SatoriPeripheral peripheral) {
		super(peripheral);
	}

	@Override
	public void startCalibration() {
		((SatoriPeripheral) getPeripheral()).startCalibration();
	}

	@Override
	public void endCalibration() {
		((SatoriPeripheral) getPeripheral()).endCalibration();
	}
}
