/*
 * Holds developer-mode feature flags: developer mode lives in memory, while FTMS and
 * always-override-firmware are stored in a BasicSettingsManager. Each stored flag reads false
 * unless developer mode is on and a store is set. Delegates receive all three flags when added,
 * when a store is set and when developer mode changes. Each setter notifies only its own flag.
 */
package tacx.unified.settings;

import tacx.unified.util.weak.WeakReferenceList;

public class FeatureManager {

    private static final String ALWAYS_OVERRIDE_FIRMWARE = "feature_always_override_firmware";
    private static final String FTMS = "feature_ftms";

    private BasicSettingsManager mBasicSettingsManager;
    private final WeakReferenceList<FeatureManagerDelegate> delegates = new WeakReferenceList<>();

    /**
     * Kept in memory only, and false on every new instance.
     */
    private boolean mDeveloperModeEnabled = false;

    public void setBasicSettingsManager(BasicSettingsManager basicSettingsManager) {
        mBasicSettingsManager = basicSettingsManager;
        notifyAllDelegates();
    }

    public boolean isFTMSEnabled() {
        // The stored value defaults to false.
        return mDeveloperModeEnabled && mBasicSettingsManager != null && mBasicSettingsManager.getBoolean(FTMS, false);
    }

    public void setFTMSEnabled(boolean enabled) {
        // When there is no store or developer mode is off, the call does nothing: no write and no
        // notification.
        if (mBasicSettingsManager != null && mDeveloperModeEnabled) {
            mBasicSettingsManager.putBoolean(FTMS, enabled);
            delegates.notify(delegate -> delegate.onFTMSEnabled(enabled));
        }
    }

    /**
     * Unlike FTMS, the stored default is true, so with developer mode on and nothing stored this
     * reports enabled.
     */
    public boolean isAlwaysOverrideFirmwareEnabled() {
        return isDeveloperModeEnabled() &&
                mBasicSettingsManager != null &&
                mBasicSettingsManager.getBoolean(ALWAYS_OVERRIDE_FIRMWARE, true);
    }

    public void setAlwaysOverrideFirmwareEnabled(boolean enabled) {
        if (mBasicSettingsManager != null && isDeveloperModeEnabled()) {
            mBasicSettingsManager.putBoolean(ALWAYS_OVERRIDE_FIRMWARE, enabled);
            delegates.notify(delegate -> delegate.onAlwaysOverwriteFirmwareEnabled(enabled));
        }
    }

    public boolean isDeveloperModeEnabled() {
        return mDeveloperModeEnabled;
    }

    public void setDeveloperModeEnabled(boolean developerModeEnabled) {
        // Only a real change notifies; setting the current value again is silent.
        if (mDeveloperModeEnabled != developerModeEnabled) {
            mDeveloperModeEnabled = developerModeEnabled;
            notifyAllDelegates();
        }
    }

    private void notifyAllDelegates() {
        delegates.notify(this::notifyDelegate);
    }

    private void notifyDelegate(FeatureManagerDelegate delegate){
        // Sends the computed values, not the raw stored ones, so with developer mode off the other
        // two flags arrive as false.
        delegate.onDeveloperMode(isDeveloperModeEnabled());
        delegate.onFTMSEnabled(isFTMSEnabled());
        delegate.onAlwaysOverwriteFirmwareEnabled(isAlwaysOverrideFirmwareEnabled());
    }

    public void addDelegate(FeatureManagerDelegate delegate) {
        delegates.add(delegate);
        // A new delegate receives the current state immediately, without waiting for the next
        // change.
        notifyDelegate(delegate);
    }

    public void removeDelegate(FeatureManagerDelegate newDelegate) {
        delegates.remove(newDelegate);
    }
}
