/*
 * View side of the alignment setting: told when alignment starts and finishes, given status text,
 * and told when the result notice expires or is dismissed.
 */
package tacx.unified.utility.ui.setting;

import tacx.unified.ui.base.BaseViewModelObservable;

public interface AlignmentSettingViewModelObservable extends BaseViewModelObservable {
    void onAlignmentStarted();

    void onAlignmentFinished();

    void onStatusChanged(String text);

    void onResultNotificationExpired();

    void onResultNotificationDismissed();
}
