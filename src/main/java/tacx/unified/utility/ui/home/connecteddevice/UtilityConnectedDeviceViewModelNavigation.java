/*
 * Navigation from the connected device panel to the demo or to calibration.
 */
package tacx.unified.utility.ui.home.connecteddevice;

import tacx.unified.ui.base.BaseNavigation;

public interface UtilityConnectedDeviceViewModelNavigation extends BaseNavigation {
    void openDemo();

    void openCalibration();
}
