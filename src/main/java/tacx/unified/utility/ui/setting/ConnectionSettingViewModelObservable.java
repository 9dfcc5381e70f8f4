/*
 * View side of the ANT connection setting, told when the connection is turned on or off.
 */
package tacx.unified.utility.ui.setting;

import tacx.unified.ui.base.BaseViewModelObservable;

public interface ConnectionSettingViewModelObservable extends BaseViewModelObservable {
    void onANTConnectionToggled(boolean isActive);
}
