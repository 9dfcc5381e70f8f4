/*
 * Ties an activity's data-binding layout to a view model kept in a RetainedViewModel fragment. A
 * delegate supplies the layout id, the binding variable id, the fragment tag and a factory for new
 * fragments. onCreate first finds or creates the retained fragment, so a recreated activity reuses
 * the existing view model, and only then inflates the binding. That order matters, because binding
 * setup reads mRetainedViewModel. onResume and onPause start and stop the view model held by the
 * fragment.
 */
package tacx.android.ui.base;

import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import tacx.unified.ui.base.ViewModel;

public class ViewModelWrapper<B extends ViewDataBinding, VM extends ViewModel> {

    /**
     * The layout id may be 0 to skip inflation, and createRetainedViewModel may return null; the
     * wrapper tolerates both.
     */
    public interface ViewModelWrapperDelegate<VM extends ViewModel> {
        int getLayoutId();
        int getViewModelId();
        String getRetainedFragmentTag();
        RetainedViewModel<VM> createRetainedViewModel();
    }

    private final ViewModelWrapperDelegate<VM> mViewModelWrapperDelegate;
    private B mBinding;
    private RetainedViewModel<VM> mRetainedViewModel;

    public ViewModelWrapper(ViewModelWrapperDelegate<VM> viewModelWrapperDelegate) {
        mViewModelWrapperDelegate = viewModelWrapperDelegate;
    }

    public B getBinding() {
        return mBinding;
    }

    public RetainedViewModel<VM> getRetainedViewModel() {
        return mRetainedViewModel;
    }

    public void onCreate(FragmentActivity activity) {
        // The view model must exist before the binding is built, or the binding variable would
        // never be set.
        onCreateViewModel(activity);
        onCreateBinding(activity);
    }

    public void onPause() {
        if (mRetainedViewModel != null) {
            VM viewModel = mRetainedViewModel.getViewModel();

            if (viewModel != null) {
                viewModel.stop();
            }
        }
    }

    public void onResume() {
        if (mRetainedViewModel != null) {
            VM viewModel = mRetainedViewModel.getViewModel();

            if (viewModel != null) {
                viewModel.start();
            }
        }
    }

    void onCreateBinding(FragmentActivity activity) {
        // The decor view only supplies layout parameters; because attachToRoot is false, the
        // inflated root is not added to the window here.
        ViewGroup parent = (ViewGroup)activity.getWindow().getDecorView();

        int layoutId = mViewModelWrapperDelegate.getLayoutId();

        // A layout id of 0 leaves mBinding null, so getBinding returns null for delegates without
        // a layout.
        if (layoutId != 0) {
            mBinding = DataBindingUtil.inflate(
                    activity.getLayoutInflater(),
                    layoutId,
                    parent,
                    false);

            // Set the view model in the binding
            if (mRetainedViewModel != null) {
                mBinding.setVariable(mViewModelWrapperDelegate.getViewModelId(),
                        mRetainedViewModel.getViewModel());
            }
        }
    }

    void onCreateViewModel(FragmentActivity activity) {
        mRetainedViewModel = getOrCreateViewModel(activity.getSupportFragmentManager());

        // Binds the activity right away, even when the attach transaction is still queued.
        if (mRetainedViewModel != null) {
            mRetainedViewModel.onActivityCreated(activity);
        }
    }

    private RetainedViewModel<VM> getOrCreateViewModel(FragmentManager fragmentManager) {
        String retainedFragmentTag = mViewModelWrapperDelegate.getRetainedFragmentTag();
        RetainedViewModel<VM> retainedViewModel =
                (RetainedViewModel<VM>) fragmentManager.findFragmentByTag(retainedFragmentTag);

        // A fragment found under the tag is reused only if it holds a view model. One without a
        // view model is replaced, and because it was never configured it removes itself later.
        if (retainedViewModel == null || retainedViewModel.getViewModel() == null) {
            retainedViewModel = mViewModelWrapperDelegate.createRetainedViewModel();

            // Add the new RetainedViewModel to the fragment manager
            if (retainedViewModel != null) {
                // Queued, not immediate, so the new fragment's lifecycle callbacks arrive after
                // onCreate has already used it.
                RetainedViewModel.attachRetainedViewModel(
                        fragmentManager,
                        retainedViewModel,
                        retainedFragmentTag);
            }
        }

        return retainedViewModel;
    }
}
