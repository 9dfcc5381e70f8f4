/*
 * Tells the view which menu entries to enable: device settings, calibration and developer mode.
 */
package tacx.unified.utility.ui.setting;

import tacx.unified.ui.base.BaseViewModelObservable;

public interface MenuHelperViewModelObservable extends BaseViewModelObservable {
    void enableDeviceSettings(boolean enable);

    void enableCalibration(boolean enable);

    void enableDeveloperMode(boolean enable);
}
