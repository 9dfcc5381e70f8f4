/*
 * Mirrors the ANT connection toggle into one bindable boolean that starts true, so bound views
 * show the connection as enabled until the view model reports otherwise.
 */
package tacx.android.utility.ui.setting;

import androidx.databinding.ObservableBoolean;

import tacx.unified.utility.ui.setting.ConnectionSettingViewModelObservable;

public class AndroidConnectionSettingObservable implements ConnectionSettingViewModelObservable{

    public final ObservableBoolean antEnabled;

    public AndroidConnectionSettingObservable(){
        antEnabled = new ObservableBoolean(true);
    }

    @Override
    public void onANTConnectionToggled(boolean isActive) {
        antEnabled.set(isActive);
    }
}
