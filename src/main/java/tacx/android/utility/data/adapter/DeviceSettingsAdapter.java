/*
 * Shows each device setting as a row in a RecyclerView, choosing a content view by the setting's
 * group and placing it in the row's container layout. The list comes first from the main view
 * model's observable. It can later be swapped through setDeviceSettingViewModels or the static
 * setDeviceSettingsList, and either one rebinds every row. For the gears and factory-reset groups,
 * onBindViewHolder creates one navigation per group on first use, caches it for the adapter's
 * lifetime and passes it to the holder, which attaches it to the view model. start and stop
 * forward lifecycle calls to every view model in the current list.
 */
package tacx.android.utility.data.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import tacx.android.utility.R;
import tacx.android.utility.ui.setting.AlignmentSettingContentView;
import tacx.android.utility.ui.setting.AndroidDeviceSettingsObservable;
import tacx.android.utility.ui.setting.AndroidResettableSettingsFooterViewModelNavigation;
import tacx.android.utility.ui.setting.ConnectionSettingContentView;
import tacx.android.utility.ui.setting.DefaultsSettingContentView;
import tacx.android.utility.ui.setting.DisplaySettingContentView;
import tacx.android.utility.ui.setting.FanSettingContentView;
import tacx.android.utility.ui.setting.ResetSettingContentView;
import tacx.android.utility.ui.setting.VirtualGearSettingNavigation;
import tacx.android.utility.ui.setting.VirtualGearsSettingContentView;
import tacx.unified.ui.base.BaseNavigation;
import tacx.unified.utility.ui.setting.AlignmentSettingViewModel;
import tacx.unified.utility.ui.setting.BaseDeviceSettingsViewModel;
import tacx.unified.utility.ui.setting.ConnectionSettingViewModel;
import tacx.unified.utility.ui.setting.DefaultsSettingViewModel;
import tacx.unified.utility.ui.setting.DeviceSettingsViewModel;
import tacx.unified.utility.ui.setting.FanSettingViewModel;
import tacx.unified.utility.ui.setting.PowerDisplayViewModel;
import tacx.unified.utility.ui.setting.ResettableSettingsFooterViewModel;
import tacx.unified.utility.ui.setting.ResettableSettingsFooterViewModelNavigation;
import tacx.unified.utility.ui.setting.SettingGroup;
import tacx.unified.utility.ui.setting.VirtualGearsSettingViewModel;

public class DeviceSettingsAdapter extends RecyclerView.Adapter<DeviceSettingsAdapter.SettingViewHolder> {

    private DeviceSettingsViewModel mainViewModel;

    /**
     * Held weakly so the adapter does not keep the activity alive. get() can return null once the
     * activity is gone, and that null is then what new navigations receive.
     */
    private final WeakReference<FragmentActivity> mActivity;
    private List<BaseDeviceSettingsViewModel> mDeviceSettingsList = new LinkedList<>();
    /**
     * Lazily filled cache with at most one navigation per setting group, and only GEARS and
     * FACTORY_RESET are ever put in it, so rebinding a row reuses the same navigation.
     */
    private HashMap<SettingGroup, BaseNavigation> mNavigations = new HashMap<>();

    public DeviceSettingsAdapter(FragmentActivity navigationController, DeviceSettingsViewModel listVM) {
        this.mainViewModel = listVM;

        mActivity = new WeakReference<>(navigationController);
        // The observable must be an AndroidDeviceSettingsObservable, or this cast throws
        // ClassCastException during construction.
        setDeviceSettingViewModels(((AndroidDeviceSettingsObservable) mainViewModel
                .getViewModelObservable())
                .getDeviceSettingsList());
    }

    /**
     * Requires the RecyclerView's adapter to already be a DeviceSettingsAdapter. Any other adapter
     * fails the cast, and a missing one fails the call.
     */
    public static void setDeviceSettingsList(
            RecyclerView recyclerView,
            List<BaseDeviceSettingsViewModel> deviceSettingsList) {
        DeviceSettingsAdapter deviceSettingsAdapter
                = (DeviceSettingsAdapter) recyclerView.getAdapter();
        deviceSettingsAdapter.setDeviceSettingViewModels(deviceSettingsList);
    }

    public void setDeviceSettingViewModels(List<BaseDeviceSettingsViewModel> deviceSettingsList) {
        // The caller's list is kept by reference, so the adapter sees whatever that list holds.
        // notifyDataSetChanged then rebinds every row.
        mDeviceSettingsList = deviceSettingsList;
        notifyDataSetChanged();
    }

    @Override
    public SettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches item views itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.view_device_setting_item, parent, false);
        return new SettingViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SettingViewHolder holder, int position) {
        BaseDeviceSettingsViewModel vm = mDeviceSettingsList.get(position);
        BaseNavigation nav = null;
        // Only GEARS and FACTORY_RESET rows get a navigation. For every other group nav stays
        // null, and bind ignores it.
        if (SettingGroup.GEARS == vm.getType()) {
            // Created on first bind only. For example, binding two GEARS rows creates one
            // VirtualGearSettingNavigation, and the second row gets the same instance from the
            // map.
            if (mNavigations.get(SettingGroup.GEARS) == null) {
                VirtualGearSettingNavigation navigation = new VirtualGearSettingNavigation();
                navigation.setActivity(mActivity.get());
                mNavigations.put(SettingGroup.GEARS, navigation);
            }
            nav = mNavigations.get(SettingGroup.GEARS);
        } else if (SettingGroup.FACTORY_RESET == vm.getType()) {
            if (mNavigations.get(SettingGroup.FACTORY_RESET) == null) {
                AndroidResettableSettingsFooterViewModelNavigation navigation
                        = new AndroidResettableSettingsFooterViewModelNavigation();
                navigation.setActivity(mActivity.get());
                mNavigations.put(SettingGroup.FACTORY_RESET, navigation);
            }
            nav = mNavigations.get(SettingGroup.FACTORY_RESET);
        }
        holder.bind(vm, nav);
    }

    @Override
    public int getItemCount() {
        // A null list, which setDeviceSettingViewModels accepts, reports zero rows.
        return mDeviceSettingsList == null ? 0 : mDeviceSettingsList.size();
    }

    public void start() {
        // Starts every view model in the current list, whether or not its row has been bound yet.
        for (BaseDeviceSettingsViewModel vm : mDeviceSettingsList) {
            vm.start();
        }
    }

    public void stop() {
        for (BaseDeviceSettingsViewModel vm : mDeviceSettingsList) {
            vm.stop();
        }
    }

    public static class SettingViewHolder extends RecyclerView.ViewHolder {

        /**
         * Container taken from the item layout. If the layout has no settings_container view, this
         * is null and bind does nothing.
         */
        private ViewGroup settingsContainerLayout;

        public SettingViewHolder(View v) {
            super(v);

            settingsContainerLayout = v.findViewById(R.id.settings_container);
        }

        public void bind(BaseDeviceSettingsViewModel vm, BaseNavigation navigation) {
            if (settingsContainerLayout != null) {

                // Holders are recycled, so the previous row's content view is removed first.
                // Without this, views from earlier bindings would pile up in the container.
                settingsContainerLayout.removeAllViews();

                Context context = settingsContainerLayout.getContext();

                // Each model is cast to the concrete class for its group, so a model whose getType
                // does not match its class throws ClassCastException. Groups with no case leave
                // the container empty.
                switch (vm.getType()) {
                    case ANT_CONNECTION:
                        ConnectionSettingContentView connectionView = new ConnectionSettingContentView(context, (ConnectionSettingViewModel) vm);
                        settingsContainerLayout.addView(connectionView);

                        // start runs on every bind, so a row that scrolls back into view starts
                        // its model again.
                        vm.start();
                        break;
                    case FAN:
                        settingsContainerLayout.addView(new FanSettingContentView(context, (FanSettingViewModel) vm));
                        vm.start();
                        break;
                    case DISPLAY:
                        settingsContainerLayout.addView(new DisplaySettingContentView(context, (PowerDisplayViewModel) vm));
                        vm.start();
                        break;
                    case DEFAULTS:
                        settingsContainerLayout.addView(new DefaultsSettingContentView(context, (DefaultsSettingViewModel) vm));
                        vm.start();
                        break;
                    // Unlike the other groups, the alignment model is not started here.
                    case ALIGNMENT:
                        settingsContainerLayout.addView(new AlignmentSettingContentView(context, (AlignmentSettingViewModel) vm));
                        break;
                    case FACTORY_RESET:
                        // The navigation is attached only when it has the expected type. A null or
                        // mismatched navigation leaves the model's current navigation untouched.
                        if (navigation != null && navigation instanceof ResettableSettingsFooterViewModelNavigation) {
                            vm.setNavigation(navigation);
                        }
                        settingsContainerLayout.addView(new ResetSettingContentView(context, (ResettableSettingsFooterViewModel) vm));
                        vm.start();
                        break;
                    case GEARS:
                        if (navigation != null && navigation instanceof VirtualGearSettingNavigation) {
                            vm.setNavigation(navigation);
                        }
                        settingsContainerLayout.addView(new VirtualGearsSettingContentView(context, (VirtualGearsSettingViewModel) vm));
                        vm.start();
                        break;
                }
            }
        }
    }
}
