/*
 * Opens the virtual gears detail screen for one GearType.
 */
package tacx.unified.utility.ui.setting;

import tacx.unified.ui.base.BaseNavigation;
import tacx.unified.virtualgear.GearType;

public interface VirtualGearSettingViewModelNavigation extends BaseNavigation {
    void onVirtualGearsDetailOpened(GearType gearType);
}
