/*
 * Navigation the firmware update panel calls to start a firmware update.
 */
package tacx.unified.utility.ui.setting;

import tacx.unified.ui.base.BaseNavigation;

public interface SettingsListFwUpdateViewModelNavigation extends BaseNavigation {
    void onFirmwareUpdateRequested();
}
