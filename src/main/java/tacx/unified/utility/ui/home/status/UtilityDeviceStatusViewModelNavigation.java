/*
 * Navigation from the device status panel to its details screen.
 */
package tacx.unified.utility.ui.home.status;

import tacx.unified.ui.base.BaseNavigation;

public interface UtilityDeviceStatusViewModelNavigation extends BaseNavigation {
    void openStatusDetails();
}
