/*
 * View side of the gears setting, given a short summary for the front and, for the rear, both a
 * short and a full teeth summary.
 */
package tacx.unified.utility.ui.setting;

import tacx.unified.ui.base.BaseViewModelObservable;

public interface VirtualGearsSettingViewModelObservable extends BaseViewModelObservable {
    void onFrontGearsSummaryGenerated(String shortSummary);

    void onRearGearsSummaryGenerated(String shortSummary, String teethFullConfSummary);
}
