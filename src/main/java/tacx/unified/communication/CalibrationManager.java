/*
 * A calibration runs from startCalibration to endCalibration, each returning a flag. storeSuccess,
 * storeSkipped and needsCalibration deal with its outcome, using the SettingsManager given through
 * setSettingsManager.
 */
package tacx.unified.communication;

import tacx.unified.settings.SettingsManager;

/**
 * Calibrates the selected brake; it follows the peripherals through the PeripheralManager it is
 * registered on.
 */
public interface CalibrationManager extends PeripheralManagerDelegate {
	boolean startCalibration();

	boolean endCalibration();

	void addDelegate(CalibrationManagerDelegate delegate);

	void removeDelegate(CalibrationManagerDelegate delegate);

	void storeSuccess();

	void storeSkipped();

	boolean needsCalibration();

	void setSettingsManager(SettingsManager settingsManager);
}
