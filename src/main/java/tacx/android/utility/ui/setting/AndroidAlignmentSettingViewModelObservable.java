/*
 * Holds alignment progress for the alignment card as bindable flags and a status text. The view
 * model's callbacks step it through states: started sets running only, finished sets completed
 * only, expiry sets the notification-time-over flag on top of that, and dismissal clears all
 * three. All flags start false and the status text starts empty.
 */
package tacx.android.utility.ui.setting;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import tacx.unified.utility.ui.setting.AlignmentSettingViewModelObservable;

public class AndroidAlignmentSettingViewModelObservable implements AlignmentSettingViewModelObservable{
    public final ObservableBoolean isAlignmentRunning;
    public final ObservableBoolean isAlignmentCompleted;
    public final ObservableBoolean isNotificationTimeOver;
    public final ObservableField<String> statusText;

    public AndroidAlignmentSettingViewModelObservable() {
        isAlignmentRunning = new ObservableBoolean(false);
        isAlignmentCompleted = new ObservableBoolean(false);
        isNotificationTimeOver = new ObservableBoolean(false);
        statusText = new ObservableField<>("");
    }

    @Override
    public void onAlignmentStarted() {
        isAlignmentRunning.set(true);
        isAlignmentCompleted.set(false);
        // Resetting time-over to false lets the card's fade binding adapter cancel any fade still
        // attached from a previous result.
        isNotificationTimeOver.set(false);
    }

    @Override
    public void onAlignmentFinished() {
        isAlignmentRunning.set(false);
        isAlignmentCompleted.set(true);
        isNotificationTimeOver.set(false);
    }

    @Override
    public void onStatusChanged(String text) {
        statusText.set(text);
    }

    @Override
    public void onResultNotificationExpired() {
        // Only this flag changes here; running and completed stay as the last start or finish
        // callback left them.
        isNotificationTimeOver.set(true);
    }

    @Override
    public void onResultNotificationDismissed() {
        isAlignmentCompleted.set(false);
        isAlignmentRunning.set(false);
        isNotificationTimeOver.set(false);
    }

    /**
     * The method shares its name with the public field it returns, which Java allows because
     * fields and methods live in separate namespaces.
     */
    public ObservableBoolean isAlignmentRunning() {
        return isAlignmentRunning;
    }

    public ObservableBoolean isAlignmentCompleted() {
        return isAlignmentCompleted;
    }
}
