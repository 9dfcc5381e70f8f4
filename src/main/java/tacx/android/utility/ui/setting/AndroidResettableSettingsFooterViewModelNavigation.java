/*
 * Handles the footer's factory-reset request by opening the reset confirmation as a dialog, and
 * maps that dialog's tag back to a new dialog instance when the base navigation asks for one.
 */
package tacx.android.utility.ui.setting;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import tacx.android.core.navigation.AbstractNavigation;
import tacx.android.core.navigation.BaseNavigation;
import tacx.unified.utility.ui.setting.ResettableSettingsFooterViewModelNavigation;

public class AndroidResettableSettingsFooterViewModelNavigation extends BaseNavigation
        implements ResettableSettingsFooterViewModelNavigation {

    @Override
    public void onFactoryResetRequested() {
        open(ConfirmResetSettingsDialog.TAG, AbstractNavigation.Type.DIALOG);
    }

    @Override
    protected DialogFragment getDialogByTag(@NonNull String tag) {
        // Only the confirmation tag is recognised; any other tag falls through and returns null.
        switch (tag) {
            case ConfirmResetSettingsDialog.TAG:
                return new ConfirmResetSettingsDialog();
        }

        return null;
    }
}
