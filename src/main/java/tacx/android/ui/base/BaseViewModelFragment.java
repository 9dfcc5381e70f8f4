/*
 * Base fragment that creates its binding and view model through a ViewModelWrapper in onCreateView
 * and returns the binding root as its view. Once the activity is created it sets the support
 * action bar title from the subclass's getTitle resource. Pause and resume are forwarded to the
 * wrapper, and helpers let a subclass remove itself from a fragment manager.
 */
package tacx.android.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import tacx.unified.ui.base.ViewModel;

public abstract class BaseViewModelFragment<B extends ViewDataBinding, VM extends ViewModel> extends Fragment implements ViewModelWrapper.ViewModelWrapperDelegate<VM> {

    private static final String VIEWMODEL_TAG = "VIEWMODEL_TAG";
    private ViewModelWrapper<B, VM> mViewModelWrapper;

    @Override
    public String getRetainedFragmentTag() {
        return VIEWMODEL_TAG + getClass().getSimpleName();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Set action bar title
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // The host must be an AppCompatActivity, or the cast on the previous line throws
        // ClassCastException.
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            int title = getTitle();
            // A title of 0 means no resource, so the action bar keeps whatever title it already
            // has.
            if (title != 0) {
                actionBar.setTitle(title);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mViewModelWrapper = new ViewModelWrapper<>(this);
        mViewModelWrapper.onCreate(getActivity());
        // getRoot is called without a null check, so the wrapper must have produced a binding
        // here.
        return mViewModelWrapper.getBinding().getRoot();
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
     * String resource id for the action bar title, or 0 to leave it unchanged.
     */
    protected abstract int getTitle();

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
        // Allows removal after the host saved its state, at the cost of the removal being lost if
        // that state is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

}
