/*
 * Holds no state of its own; its one action only forwards to the attached
 * ResettableSettingsFooterViewModelNavigation.
 */
package tacx.unified.utility.ui.setting;

import tacx.unified.ui.base.BaseViewModelObservable;

/**
 * The footer of the device settings with the reset to factory settings button. The reset itself
 * runs after the confirmation, in ConfirmResetViewModel.
 */
public class ResettableSettingsFooterViewModel
        extends BaseDeviceSettingsViewModel<BaseViewModelObservable, ResettableSettingsFooterViewModelNavigation> {

    public void onResetPressed() {
        // With no navigation attached, the press does nothing.
        ResettableSettingsFooterViewModelNavigation navigation = getNavigation();
        if (navigation != null) {
            navigation.onFactoryResetRequested();
        }
    }

    @Override
    public SettingGroup getType() {
        return SettingGroup.FACTORY_RESET;
    }
}
