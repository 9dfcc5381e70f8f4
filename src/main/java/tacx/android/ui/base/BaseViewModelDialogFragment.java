/*
 * Base dialog fragment that creates its binding and view model through a ViewModelWrapper when the
 * dialog is built, and hands the binding to the subclass's onCreateDialog(B). It registers itself
 * as the show listener so onShowDialog runs once the dialog appears. Pause and resume go straight
 * to the wrapper. On dismissal the retained view model is detached, but only while the host
 * activity is neither finishing nor destroyed.
 */
package tacx.android.ui.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import tacx.unified.ui.base.ViewModel;

public abstract class BaseViewModelDialogFragment<B extends ViewDataBinding, VM extends ViewModel> extends AppCompatDialogFragment implements ViewModelWrapper.ViewModelWrapperDelegate<VM>, DialogInterface.OnShowListener {

    private static final String VIEWMODEL_TAG = "VIEWMODEL_TAG";
    private ViewModelWrapper<B, VM> mViewModelWrapper;

    /**
     * Both the layout id and the view model id default to 0 here; subclasses with a layout or view
     * model override them.
     */
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public String getRetainedFragmentTag() {
        return VIEWMODEL_TAG + getClass().getSimpleName();
    }

    @Override
    public int getViewModelId() {
        return 0; // To be overridden by subclasses
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // onPause and onResume use the wrapper without a null check, so they rely on this method
        // having built it first.
        mViewModelWrapper = new ViewModelWrapper<>(this);
        mViewModelWrapper.onCreate(getActivity());

        Dialog dialog = onCreateDialog(mViewModelWrapper.getBinding());
        // Lets onShow forward to onShowDialog once the dialog is displayed.
        dialog.setOnShowListener(this);

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Detach the retained view model when the dialog is dismissed while the activity stays alive
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            RetainedViewModel.detachRetainedViewModel(getFragmentManager(), getRetainedFragmentTag());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mViewModelWrapper.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mViewModelWrapper.onResume();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        onShowDialog(dialog);
    }

    protected B getBinding() {
        if (mViewModelWrapper == null) {
            return null;
        }

        return mViewModelWrapper.getBinding();
    }

    protected RetainedViewModel<VM> getRetainedViewModel() {
        if (mViewModelWrapper == null) {
            return null;
        }

        return mViewModelWrapper.getRetainedViewModel();
    }

    /**
     * Theme id passed to dialog builders; 0 here.
     */
    protected int getStyle() {
        return 0;
    }

    protected abstract Dialog onCreateDialog(B binding);

    protected void onShowDialog(DialogInterface dialog) {
        // To be overridden by subclasses
    }

    /**
     * Does nothing when the fragment is no longer attached to an activity.
     */
    protected void removeThisFragment() {
        FragmentActivity attachedActivity = getActivity();
        if (attachedActivity != null) {
            removeThisFragment(attachedActivity.getSupportFragmentManager());
        }
    }

    protected void removeThisFragment(FragmentManager fragmentManager) {
        // Remove the fragment from its manager
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.remove(this);
        // commitAllowingStateLoss lets the removal go through even after the host has saved its
        // state, where commit() would throw; the removal can then be lost if that state is
        // restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

}
