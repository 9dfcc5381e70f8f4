/*
 * Stores the gear summary strings the virtual gears view model generates, for display on the gears
 * card: one short summary for the front gears, and a short summary plus a full teeth configuration
 * summary for the rear.
 */
package tacx.android.utility.ui.setting;

import androidx.databinding.ObservableField;

import tacx.unified.utility.ui.setting.VirtualGearsSettingViewModelObservable;

public class AndroidVirtualGearsSettingViewModelObservable implements VirtualGearsSettingViewModelObservable {
    public final ObservableField<String> frontGearShortSummary;
    public final ObservableField<String> rearGearShortSummary;
    public final ObservableField<String> rearTeethConfigurationSummary;

    public AndroidVirtualGearsSettingViewModelObservable() {
        frontGearShortSummary = new ObservableField<>();
        rearGearShortSummary = new ObservableField<>();
        rearTeethConfigurationSummary = new ObservableField<>();
    }

    @Override
    public void onFrontGearsSummaryGenerated(String shortSummary) {
        frontGearShortSummary.set(shortSummary);
    }

    /**
     * Both rear strings arrive in one callback and are set one after the other, so bindings on
     * either field see them updated together.
     */
    @Override
    public void onRearGearsSummaryGenerated(String shortSummary, String teethFullConfSummary) {
        rearGearShortSummary.set(shortSummary);
        rearTeethConfigurationSummary.set(teethFullConfSummary);
    }
}
