/*
 * Lists per-device settings in a bound list view. createRetainedViewModel builds the view model
 * around an Android observable, onCreateView lets the base class inflate the binding and then
 * attaches a DeviceSettingsAdapter built from the retained view model, and the fragment lifecycle
 * starts that adapter on resume and stops it on pause.
 */
package tacx.android.utility.ui.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tacx.android.ui.base.BaseViewModelFragment;
import tacx.android.ui.base.RetainedViewModel;
import tacx.android.utility.R;
import tacx.android.utility.data.adapter.DeviceSettingsAdapter;
import tacx.android.utility.databinding.FragmentDeviceSettingsListBinding;
import tacx.unified.utility.ui.setting.DeviceSettingsViewModel;

public class DeviceSettingsFragment extends BaseViewModelFragment<FragmentDeviceSettingsListBinding, DeviceSettingsViewModel> {

    /**
     * Created in onCreateView and used again in onResume and onPause, so those lifecycle calls
     * depend on it having been set there.
     */
    DeviceSettingsAdapter mSettingsAdapter;

    public DeviceSettingsFragment() {
    }

    @Override
    protected int getTitle() {
        return R.string.section_Device_Settings;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class call comes first because it creates the binding that getBinding returns a
        // few lines later.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        DeviceSettingsViewModel viewModel = getRetainedViewModel().getViewModel();
        // The adapter is only created and attached when a retained view model exists.
        if(viewModel != null) {
            mSettingsAdapter = new DeviceSettingsAdapter(getActivity(), viewModel);

            getBinding().deviceSettingsList.setAdapter(mSettingsAdapter);
        }
        return view;
    }

    @Override
    public RetainedViewModel<DeviceSettingsViewModel> createRetainedViewModel() {
        // The observable goes to the view model's constructor, so the loading state and the
        // settings list reach it from the start.
        AndroidDeviceSettingsObservable observable = new AndroidDeviceSettingsObservable();

        DeviceSettingsViewModel viewModel = new DeviceSettingsViewModel(observable);
        RetainedViewModel<DeviceSettingsViewModel> retainedViewModel = new RetainedViewModel<>();

        retainedViewModel.setViewModel(viewModel);

        return retainedViewModel;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_device_settings_list;
    }

    @Override
    public int getViewModelId() {
        // data binding variable id of the view model
        return 5;
    }

    /**
     * Stopping the adapter on pause pairs with starting it on resume, so it only runs while the
     * fragment is in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        mSettingsAdapter.stop();
    }

    /**
     * super.onResume runs before the adapter starts, so the fragment is fully resumed when the
     * adapter begins.
     */
    @Override
    public void onResume() {
        super.onResume();
        mSettingsAdapter.start();
    }
}
