/*
 * View side of the device settings screen, given its loading state and text and the list of panel
 * view models to show.
 */
package tacx.unified.utility.ui.setting;

import java.util.List;

import tacx.unified.ui.base.BaseViewModelObservable;

public interface DeviceSettingsViewModelObservable extends BaseViewModelObservable {
    void onLoadingStateChanged(boolean state);

    void onSettingsListChanged(List<BaseDeviceSettingsViewModel> viewModels);

    void onLoadingTextChanged(String text);
}
