/*
 * Runs a trainer alignment from a settings page and reports its progress and result.
 * onAlignmentRequested asks the AlignmentManager to start, and if it does, tells the observable
 * and sets the page view model to loading. The manager's delegate events, registered in onStart
 * and removed in onStop (which also stops alignment), update the loading text and the observable,
 * with RUNNING keeping the page loading and SUCCES or ERROR ending it. After the end, two timers
 * run in a row: the result notification expires after five seconds, then is dismissed one second
 * later.
 */
package tacx.unified.utility.ui.setting;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import javax.annotation.Nullable;

import tacx.unified.InstanceManager;
import tacx.unified.communication.AlignmentManager;
import tacx.unified.communication.AlignmentManagerDelegate;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.event.AlignmentEvent;
import tacx.unified.settings.ResourceManager;
import tacx.unified.ui.base.BaseNavigation;

/**
 * AlignmentSettingViewModel.
 * Handles (auto) alignment.
 * Also provides an indication of the alignment process and its result.
 */
public class AlignmentSettingViewModel
                extends BaseDeviceSettingsViewModel<AlignmentSettingViewModelObservable, BaseNavigation>
                implements AlignmentManagerDelegate {


    /**
     * Resource key for the loading text used when loading starts without a text of its own.
     */
    public final static String   DEFAULT_LOADING_STATE_LABEL_KEY              = "alignment_running";
    /**
     * Delay in milliseconds from the end of alignment until the result notification expires.
     */
    public final static int      NOTIFICATION_DISPLAY_TIME_MILLISECONDS       = 5000;
    /**
     * Delay in milliseconds from expiry until the notification is dismissed.
     */
    public final static int      NOTIFICATION_FADE_ANIMATION_TIME_MILLISECONDS  = 1000;

    /**
     * Holds only the latest scheduled timer; cancelTimer cancels and clears it before each new
     * schedule, so earlier timers never fire.
     */
    private Timer mAnimationTimer;

    /**
     * A weak reference, so this model does not keep the page alive; loading updates are skipped
     * once the page has been collected.
     */
    private final WeakReference<DeviceSettingsViewModel> mPageViewModel;

    private final AlignmentManager mAlignmentManager;
    private final ResourceManager mResourceManager;

    public AlignmentSettingViewModel(AlignmentSettingViewModelObservable alignmentSettingViewModelObservable,
                                     DeviceSettingsViewModel mainPage) {
        this(alignmentSettingViewModelObservable, mainPage,
                            InstanceManager.alignmentManager(), InstanceManager.resourceManager());
    }

    public AlignmentSettingViewModel(AlignmentSettingViewModelObservable alignmentSettingViewModelObservable,
                                     DeviceSettingsViewModel mainPage,
                                     AlignmentManager alignmentManager,
                                     ResourceManager resourceManager) {

        super(alignmentSettingViewModelObservable);
        mPageViewModel = new WeakReference<>(mainPage);

        mAlignmentManager   = alignmentManager;
        mResourceManager    = resourceManager;
    }

    @Override
    public SettingGroup getType() {
        return SettingGroup.ALIGNMENT;
    }

    public void onAlignmentRequested() {
        doAlign();
    }

    // ***************************************************************************
    //
    // Helpers
    //
    // ***************************************************************************

    private void onAlignmentCompleted() {
        AlignmentSettingViewModelObservable observable = getViewModelObservable();
        if (observable != null) {
            observable.onAlignmentFinished();
        }

        // An empty string with isLoading false is passed through unchanged, because the default
        // text is used only when the text is null and loading is on.
        setLoadingWithCustomText(false, "");  //override default loading message
        fadeOutAlignResultNotification(NOTIFICATION_DISPLAY_TIME_MILLISECONDS);
    }

    private void doAlign() {
        // If startAlignment returns false, nothing changes and no start callback is sent.
        if (mAlignmentManager.startAlignment()) {
            // Cancels a pending expiry or dismissal from an earlier run so it cannot hide the new
            // progress.
            cancelTimer();

            AlignmentSettingViewModelObservable observable = getViewModelObservable();
            if(observable != null){
                observable.onAlignmentStarted();
            }
            // A null text selects the default loading label from the ResourceManager.
            setLoadingWithCustomText(true, null);
        }
    }

    private void fadeOutAlignResultNotification(int inMilliseconds) {
        AlignmentSettingViewModelObservable observable = getViewModelObservable();
        // With a delay of zero or less, the notification expires at once and no timer is
        // scheduled; with 5000, DisplayTimerTask runs after five seconds.
        if (inMilliseconds > 0) {
            cancelTimer();
            mAnimationTimer = new Timer();
            mAnimationTimer.schedule(new DisplayTimerTask(), inMilliseconds);
        } else {
            if(observable != null){
                observable.onResultNotificationExpired();
            }
        }
    }

    private void dismissAlignResultNotification(int inMilliSeconds) {
        AlignmentSettingViewModelObservable observable = getViewModelObservable();
        // With a delay of zero or less, this reports expiry again, not dismissal; otherwise
        // FadeOutTimerTask is scheduled.
        if (inMilliSeconds > 0) {
            cancelTimer();
            mAnimationTimer = new Timer();
            mAnimationTimer.schedule(new FadeOutTimerTask(), inMilliSeconds);
        } else {
            if(observable != null){
                observable.onResultNotificationExpired();
            }
        }
    }

    // ***************************************************************************
    //
    // Lifecycle
    //
    // ***************************************************************************

    @Override
    protected void onStart() {
        super.onStart();

        if(mAlignmentManager != null) {
            mAlignmentManager.addDelegate(this);
        }
    }

    @Override
    protected void onStop() {
        if (mAlignmentManager != null) {
            mAlignmentManager.removeDelegate(this);
            // Leaving the page also stops any alignment still running.
            mAlignmentManager.stopAlignment();
        }

        super.onStop();
    }

    // ***************************************************************************
    //
    // DeviceSettingsViewModel
    //
    // ***************************************************************************

    private void setLoadingWithCustomText(boolean isLoading, @Nullable String loadingText) {
        DeviceSettingsViewModel mainViewModel = mPageViewModel.get();
        if (mainViewModel != null) {


            // Example: (true, null) sends the default label, (true, "x") sends "x", and (false,
            // null) sends null.
            mainViewModel.setLoadingWithCustomMessage(isLoading,
                                                      (loadingText == null && isLoading) ?
                                                        (mResourceManager.getStringByKey(DEFAULT_LOADING_STATE_LABEL_KEY)) :
                                                        loadingText,
                            true);
        }
    }

    // ***************************************************************************
    //
    // Alignment Manager Delegate
    //
    // ***************************************************************************

    @Override
    public void onAlignmentEventOccurred(Peripheral peripheral, AlignmentEvent event) {
        AlignmentEvent.AlignmentStatus alignmentStatus = event.getAlignmentStatus();

        switch (alignmentStatus) {
            case RUNNING:
                // A null event text makes setLoadingWithCustomText fall back to the default label.
                setLoadingWithCustomText(true, event.getText());
                break;
            case SUCCES:
            case ERROR:
                // This clears loading with "" and starts the five-second timer; the next line
                // clears loading again, so the page's last message is the event text.
                onAlignmentCompleted();
                setLoadingWithCustomText(false, event.getText());
                break;
            default:
                // Other statuses return here, so onStatusChanged is not called for them.
                return;
        }

        AlignmentSettingViewModelObservable observable = getViewModelObservable();
        if (observable != null) {
            observable.onStatusChanged(event.getText());
        }
    }

    private void cancelTimer() {
        if(mAnimationTimer != null) {
            mAnimationTimer.cancel();
        }
        mAnimationTimer = null;
    }

    // ***************************************************************************
    //
    // TimerTasks
    //
    // ***************************************************************************

    private class FadeOutTimerTask extends TimerTask {
        @Override
        public void run() {
            // Timer tasks run on the Timer's own background thread, so observable callbacks arrive
            // off the caller's thread.
            AlignmentSettingViewModelObservable observable = getViewModelObservable();
            if(observable != null){
                observable.onResultNotificationDismissed();
            }
        }
    }

    private class DisplayTimerTask extends TimerTask {
        @Override
        public void run() {
            AlignmentSettingViewModelObservable observable = getViewModelObservable();
            if(observable != null){
                observable.onResultNotificationExpired();
            }
            // Chains the second step: one second after expiry, FadeOutTimerTask reports dismissal.
            dismissAlignResultNotification(NOTIFICATION_FADE_ANIMATION_TIME_MILLISECONDS);
        }

    }
}
