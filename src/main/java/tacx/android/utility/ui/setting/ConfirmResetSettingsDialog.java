/*
 * The confirmation builds its content directly on the AlertDialog builder and forwards a positive
 * answer to the view model, which creates no observable of its own.
 */
package tacx.android.utility.ui.setting;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.ViewDataBinding;

import tacx.android.ui.base.BaseViewModelAlertDialogFragment;
import tacx.android.ui.base.RetainedViewModel;
import tacx.android.utility.R;
import tacx.unified.utility.ui.setting.ConfirmResetViewModel;

/**
 * Dialog to confirm the factory reset of the settings
 */
public class ConfirmResetSettingsDialog extends BaseViewModelAlertDialogFragment<ViewDataBinding, ConfirmResetViewModel> {
    /**
     * The navigation class uses this tag both to open the dialog and to look it up again in
     * getDialogByTag.
     */
    public static final String TAG = "CONFIRM_FACTORY_RESET";

    @Override
    public RetainedViewModel<ConfirmResetViewModel> createRetainedViewModel() {
        RetainedViewModel<ConfirmResetViewModel> retainedViewModel = new RetainedViewModel<>();
        ConfirmResetViewModel confirmResetViewModel = new ConfirmResetViewModel();

        retainedViewModel.setViewModel(confirmResetViewModel);

        return retainedViewModel;
    }

    @Override
    public int getLayoutId() {
        // No layout or binding variable is supplied; the whole dialog is built on the builder in
        // onCreateAlertDialog.
        return 0;
    }

    @Override
    public int getViewModelId() {
        return 0;
    }

    @Override
    protected void onCreateAlertDialog(AlertDialog.Builder alertDialogBuilder) {
        ConfirmResetViewModel viewModel = getRetainedViewModel().getViewModel();
        // When the retained view model is missing, no title, message or buttons are set.
        if(viewModel != null) {
            alertDialogBuilder.setTitle(R.string.setting_reset_button);
            alertDialogBuilder.setMessage(R.string.setting_reset_confirm);
            // A null listener means the negative button only dismisses the dialog.
            alertDialogBuilder.setNegativeButton(R.string.default_dialog_negative_button, null);
            // Only the positive button reaches the view model; the button index the listener
            // receives is ignored.
            alertDialogBuilder.setPositiveButton(R.string.default_dialog_positive_button, (dialogInterface, i) -> viewModel.onConfirmPressed());
        }

    }
}
