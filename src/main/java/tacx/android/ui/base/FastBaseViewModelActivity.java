/*
 * Activity base that splits setup in two: onCreate only inflates the binding and sets it as
 * content, and the view model is made later when the subclass calls createAndBindViewModel.
 * Because that call may come after onResume has already run, the class records whether it is
 * resumed and starts the new view model at once in that case. The start/stop flag survives
 * recreation through the saved instance state bundle, and activity results are passed to every
 * fragment.
 */
package tacx.android.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import lormetra.rs.workingon.WorkingOn;

import java.util.Collection;

import tacx.unified.ui.base.ViewModel;

/**
 * Activity that binds its layout on creation and creates the view model later, through createAndBindViewModel()
 */
public abstract class FastBaseViewModelActivity<B extends ViewDataBinding, VM extends ViewModel> extends AppCompatActivity implements ViewModelWrapper.ViewModelWrapperDelegate<VM> {

    private static final String SAVED_STATE_KEY_VIEW_MODEL_START_STOP_ENABLED = "VIEW_MODEL_START_STOP_ENABLED";
    private static final String VIEWMODEL_TAG = "VIEWMODEL_TAG";

    private ViewModelWrapper<B, VM> mViewModelWrapper;
    private boolean mViewModelStartStopEnabled = true;
    /**
     * True between onResume and onPause; tells createAndBindViewModel whether it missed the resume
     * call.
     */
    private boolean mIsResumed = false;

    @Override
    public String getRetainedFragmentTag() {
        return VIEWMODEL_TAG + getClass().getSimpleName();
    }

    /**
     * Must run after onCreate, which builds the wrapper. Example: called from a callback after the
     * activity has resumed, mIsResumed is true, so with start/stop enabled the wrapper's onResume
     * runs now rather than at the next resume.
     */
    protected void createAndBindViewModel() {
        WorkingOn.loadConfigurationIfNeeded();
        mViewModelWrapper.onCreateViewModel(this);
        if (mIsResumed && mViewModelStartStopEnabled) {
            mViewModelWrapper.onResume();
        }
    }

    protected void disableViewModelStartStop() {
        this.mViewModelStartStopEnabled = false;
    }

    protected void enableViewModelStartStop() {
        this.mViewModelStartStopEnabled = true;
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

    protected boolean isViewModelStartStopEnabled() {
        return mViewModelStartStopEnabled;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mViewModelWrapper = new ViewModelWrapper<>(this);
        // Only the binding is made here; the view model waits for createAndBindViewModel.
        mViewModelWrapper.onCreateBinding(this);
        View contentView = mViewModelWrapper.getBinding().getRoot();
        setContentView(contentView, contentView.getLayoutParams());

        if (savedInstanceState != null) {
            mViewModelStartStopEnabled = savedInstanceState.getBoolean(SAVED_STATE_KEY_VIEW_MODEL_START_STOP_ENABLED);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Collection<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Updated whether or not start/stop is enabled, so it follows the real lifecycle state.
        mIsResumed = false;
        if (mViewModelStartStopEnabled) {
            mViewModelWrapper.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before the flag check, so a view model created later still sees that the activity is
        // resumed.
        mIsResumed = true;
        if (mViewModelStartStopEnabled) {
            mViewModelWrapper.onResume();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(SAVED_STATE_KEY_VIEW_MODEL_START_STOP_ENABLED, mViewModelStartStopEnabled);
    }

}
