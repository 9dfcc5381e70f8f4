/*
 * Navigation that opens one of two help dialogs, for too loose or too tight.
 */
package tacx.unified.ui.calibration;

import tacx.unified.ui.base.BaseNavigation;

public interface CalibrationNavigation extends BaseNavigation {
    void openHelpDialogTooLoose();

    void openHelpDialogTooTight();
}
