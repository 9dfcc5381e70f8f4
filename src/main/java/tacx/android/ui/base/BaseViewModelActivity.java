/*
 * Base activity that builds its binding and view model through a ViewModelWrapper, sets the
 * binding root as the content view, and forwards pause and resume to the wrapper unless a subclass
 * has switched that off. The on/off flag lives in mViewModelStartStopEnabled and survives
 * recreation through the saved instance state bundle. Activity results are also passed on to every
 * fragment the support fragment manager lists.
 */
package tacx.android.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import lormetra.rs.injctr.base.RoboAppCompatActivity;
import lormetra.rs.workingon.WorkingOn;

import java.util.Collection;

import tacx.unified.ui.base.ViewModel;

public abstract class BaseViewModelActivity<B extends ViewDataBinding, VM extends ViewModel> extends RoboAppCompatActivity implements ViewModelWrapper.ViewModelWrapperDelegate<VM> {

    /**
     * Bundle key under which onSaveInstanceState stores the start/stop flag and onCreate reads it
     * back.
     */
    private static final String SAVED_STATE_KEY_VIEW_MODEL_START_STOP_ENABLED = "VIEW_MODEL_START_STOP_ENABLED";
    private static final String VIEWMODEL_TAG = "VIEWMODEL_TAG";

    private ViewModelWrapper<B, VM> mViewModelWrapper;
    private boolean mViewModelStartStopEnabled = true;

    @Override
    public String getRetainedFragmentTag() {
        // Each concrete subclass gets its own tag from its simple class name, e.g. a subclass
        // SettingsActivity yields "VIEWMODEL_TAGSettingsActivity".
        return VIEWMODEL_TAG + getClass().getSimpleName();
    }

    /**
     * While disabled, onPause and onResume skip the wrapper; the setting is kept across
     * recreation.
     */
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
        // Called before super.onCreate so the configuration load happens ahead of the superclass
        // and the wrapper setup.
        WorkingOn.loadConfigurationIfNeeded();
        super.onCreate(savedInstanceState);

        mViewModelWrapper = new ViewModelWrapper<>(this);
        mViewModelWrapper.onCreate(this);
        B binding = mViewModelWrapper.getBinding();

        // A null binding leaves the content view unset, so a subclass can set its own.
        if (binding != null) {
            View contentView = binding.getRoot();
            setContentView(contentView, contentView.getLayoutParams());
        }

        // Read back only on recreation; a fresh start keeps the default of true.
        if (savedInstanceState != null) {
            mViewModelStartStopEnabled = savedInstanceState.getBoolean(SAVED_STATE_KEY_VIEW_MODEL_START_STOP_ENABLED);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Collection<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Every listed fragment receives the result, whatever request code it used.
        for (Fragment fragment : fragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mViewModelStartStopEnabled) {
            mViewModelWrapper.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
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
