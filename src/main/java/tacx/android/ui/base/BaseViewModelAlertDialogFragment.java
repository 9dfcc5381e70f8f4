/*
 * Builds the dialog as an AlertDialog themed with getStyle(), using the binding root as its custom
 * view when a binding exists. Subclasses add titles or buttons in onCreateAlertDialog before
 * create() is called.
 */
package tacx.android.ui.base;

import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.ViewDataBinding;

import tacx.unified.ui.base.ViewModel;

public abstract class BaseViewModelAlertDialogFragment<B extends ViewDataBinding, VM extends ViewModel> extends BaseViewModelDialogFragment<B, VM> {

    @Override
    protected Dialog onCreateDialog(B binding) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), getStyle());

        if (binding != null) {
            alertDialogBuilder.setView(binding.getRoot());
        }

        onCreateAlertDialog(alertDialogBuilder);
        return alertDialogBuilder.create();
    }

    protected void onCreateAlertDialog(AlertDialog.Builder alertDialogBuilder) {
        // To be overridden by subclasses
    }

}
