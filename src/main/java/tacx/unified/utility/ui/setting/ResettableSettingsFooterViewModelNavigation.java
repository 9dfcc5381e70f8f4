/*
 * Navigation the reset footer calls when the user presses the factory reset button.
 */
package tacx.unified.utility.ui.setting;

import tacx.unified.ui.base.BaseNavigation;

public interface ResettableSettingsFooterViewModelNavigation extends BaseNavigation {
    /**
     * Asks the user to confirm the reset to factory settings.
     */
    void onFactoryResetRequested();
}
