/*
 * Developer-settings screen that builds the feature view model around a fresh Android observable
 * and returns it to the base fragment inside a RetainedViewModel, along with the title, layout and
 * binding variable id the base class asks for.
 */
package tacx.android.utility.ui.feature;

import tacx.android.ui.base.BaseViewModelFragment;
import tacx.android.ui.base.RetainedViewModel;
import tacx.android.utility.R;
import tacx.android.utility.databinding.FragmentUtilityFeatureBinding;
import tacx.unified.utility.ui.feature.UtilityFeatureViewModel;

public class UtilityFeatureFragment extends BaseViewModelFragment<FragmentUtilityFeatureBinding, UtilityFeatureViewModel> {

    @Override
    protected int getTitle() {
        return R.string.developer_setting_title;
    }

    @Override
    public RetainedViewModel<UtilityFeatureViewModel> createRetainedViewModel() {
        // The observable is created before the view model and passed to its constructor, so the
        // view model already holds it when it starts reporting flag values.
        AndroidUtilityFeatureObservable observable = new AndroidUtilityFeatureObservable();
        UtilityFeatureViewModel viewModel = new UtilityFeatureViewModel(observable);
        RetainedViewModel<UtilityFeatureViewModel> retainedViewModel = new RetainedViewModel<>();

        retainedViewModel.setViewModel(viewModel);

        return retainedViewModel;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_utility_feature;
    }

    @Override
    public int getViewModelId() {
        // data binding variable id of the view model
        return 8;
    }
}
