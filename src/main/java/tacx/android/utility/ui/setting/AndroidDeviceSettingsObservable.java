/*
 * Exposes device-settings loading state, loading text and the current list of per-device settings
 * view models to the device settings screen. The two simple values use observable fields, while
 * the list is a plain List inside a BaseObservable, so it must be announced by hand with
 * notifyPropertyChanged after each replacement.
 */
package tacx.android.utility.ui.setting;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import java.util.ArrayList;
import java.util.List;

import tacx.unified.utility.ui.setting.BaseDeviceSettingsViewModel;
import tacx.unified.utility.ui.setting.DeviceSettingsViewModelObservable;

public class AndroidDeviceSettingsObservable extends BaseObservable implements DeviceSettingsViewModelObservable {
    public final ObservableBoolean loading;
    public final ObservableField<String> loadingText;
    private final List<BaseDeviceSettingsViewModel> mDeviceSettingsList;

    public AndroidDeviceSettingsObservable() {
        loading = new ObservableBoolean(false);
        loadingText = new ObservableField<>("");
        // The same list instance is kept for the life of this object, so anything holding it sees
        // the contents change in place.
        mDeviceSettingsList = new ArrayList<>();
    }

    @Bindable
    public List<BaseDeviceSettingsViewModel> getDeviceSettingsList() {
        return mDeviceSettingsList;
    }

    @Override
    public void onLoadingStateChanged(boolean state) {
        loading.set(state);
    }

    @Override
    public void onSettingsListChanged(List<BaseDeviceSettingsViewModel> viewModels) {
        // Contents are replaced in place and followed by a single notification; a null argument
        // throws in addAll after the list has already been cleared.
        mDeviceSettingsList.clear();
        mDeviceSettingsList.addAll(viewModels);
        // data binding property id of the device settings list
        notifyPropertyChanged(4);
    }

    @Override
    public void onLoadingTextChanged(String text) {
        loadingText.set(text);
    }
}
