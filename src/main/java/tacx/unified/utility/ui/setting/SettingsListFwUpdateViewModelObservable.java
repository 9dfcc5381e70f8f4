/*
 * View side of the firmware update panel; it declares no calls.
 */
package tacx.unified.utility.ui.setting;

import tacx.unified.ui.base.BaseViewModelObservable;

public interface SettingsListFwUpdateViewModelObservable extends BaseViewModelObservable {
}
