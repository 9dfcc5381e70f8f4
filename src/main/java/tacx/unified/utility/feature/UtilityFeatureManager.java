/*
 * Decides which firmware environment to use and whether to ignore Tacx trainers, and pushes both
 * values to registered delegates. Stored settings are read and written only while the feature
 * manager reports developer mode. Otherwise fixed production values apply, and the China flag
 * picks the China variants and the ignore default. The constructor registers an inner delegate on
 * the feature manager, so a developer mode change re-sends both current values to every delegate.
 * Each delegate call goes through a wrapper that reports exceptions to the crash reporter instead
 * of letting them escape.
 */
package tacx.unified.utility.feature;

import tacx.unified.InstanceManager;
import tacx.unified.communication.firmware.environment.FirmwareEnvironment;
import tacx.unified.settings.BasicSettingsManager;
import tacx.unified.settings.FeatureManager;
import tacx.unified.settings.FeatureManagerDelegate;
import tacx.unified.ui.base.BaseInnerClass;
import tacx.unified.util.functional.Consumer;
import tacx.unified.util.weak.WeakReferenceList;

public class UtilityFeatureManager {

    /**
     * Listeners added by addDelegate and removed by removeDelegate; value changes and developer
     * mode re-sends both walk this list.
     */
    private final WeakReferenceList<UtilityFeatureManagerDelegate> delegates = new WeakReferenceList<>();

    private final BasicSettingsManager mBasicSettingsManager;
    private final FeatureManager mFeatureManager;
    private final FeatureManagerDelegateImpl mFeatureManagerDelegate;

    private static final String FIRMWARE_ENVIRONMENT = "feature_firmware_environment";
    private static final String IGNORE_TACX_TRAINERS = "feature_ignore_tacx_trainers";

    /**
     * Changed only by setChina, which does not notify delegates; it picks the China defaults and
     * fallbacks used by the getters.
     */
    private boolean mChina;

    public UtilityFeatureManager(final BasicSettingsManager basicSettingsManager, final FeatureManager featureManager) {
        mBasicSettingsManager = basicSettingsManager;
        mFeatureManager = featureManager;

        mFeatureManagerDelegate = new FeatureManagerDelegateImpl(this);

        mFeatureManager.addDelegate(mFeatureManagerDelegate);
    }

    /**
     * Example: with developer mode on, settings present, nothing stored and China set, this gives
     * CHINA_STAGING. With developer mode off it gives PRODUCTION or CHINA_PRODUCTION, whatever is
     * stored.
     */
    public FirmwareEnvironment firmwareEnvironment() {
        //Determine default value to set when the setting has not been set
        int defaultValue = FirmwareEnvironment.STAGING.id();
        if (mChina) {
            defaultValue = FirmwareEnvironment.CHINA_STAGING.id();
        }

        //Check is developer mode is enabled
        if (isDeveloperModeEnabled()) {
            //Not null check
            if (mBasicSettingsManager != null) {
                //Return setting from memory
                int firmwareEnvironmentID = mBasicSettingsManager.getInt(FIRMWARE_ENVIRONMENT, defaultValue);
                return FirmwareEnvironment.fromID(firmwareEnvironmentID);
            }
        }

        //Default value when developer mode is not enabled or no settings are available
        if (mChina) {
            return FirmwareEnvironment.CHINA_PRODUCTION;
        }
        return FirmwareEnvironment.PRODUCTION;
    }

    /**
     * Outside developer mode, or without a settings manager, this does nothing: no value is stored
     * and no delegate is told.
     */
    public void setFirmwareEnvironment(final FirmwareEnvironment firmwareEnvironment) {
        if (mBasicSettingsManager != null) {
            if (isDeveloperModeEnabled()) {
                mBasicSettingsManager.putInt(FIRMWARE_ENVIRONMENT, firmwareEnvironment.id());

                delegates(delegate -> delegate.onFirmwareEnvironmentChanged(firmwareEnvironment));
            }
        }
    }

    /**
     * With developer mode on but no settings manager this returns false, not the China default.
     */
    public boolean isIgnoreTacxTrainersEnabled() {
        if (isDeveloperModeEnabled()) {
            return mBasicSettingsManager != null
                    && mBasicSettingsManager.getBoolean(IGNORE_TACX_TRAINERS, mChina);
        }
        return mChina;
    }

    public void setIgnoreTacxTrainers(boolean enabled) {
        if (mBasicSettingsManager != null) {
            if (isDeveloperModeEnabled()) {
                mBasicSettingsManager.putBoolean(IGNORE_TACX_TRAINERS, enabled);

                delegates(delegate -> delegate.onIgnoreTacxTrainersEnabled(enabled));
            }
        }
    }

    public boolean isDeveloperModeEnabled() {
        return mFeatureManager.isDeveloperModeEnabled();
    }

    public void setChina(boolean china) {
        mChina = china;
    }

    /**
     * Re-sends both current values to every delegate, each call wrapped by the reporting helper.
     */
    private void notifyAllDelegates() {
        delegates(this::notifyDelegate);
    }

    private void notifyDelegate(final UtilityFeatureManagerDelegate delegate) {
        delegate.onFirmwareEnvironmentChanged(firmwareEnvironment());
        delegate.onIgnoreTacxTrainersEnabled(isIgnoreTacxTrainersEnabled());
    }

    /**
     * A new delegate gets both current values at once, so it needs no separate query.
     */
    public void addDelegate(final UtilityFeatureManagerDelegate delegate) {
        delegates.add(delegate);
        notifyDelegate(delegate);
    }

    public void removeDelegate(final UtilityFeatureManagerDelegate newDelegate) {
        delegates.remove(newDelegate);
    }

    private void delegates(Consumer<UtilityFeatureManagerDelegate> delegateConsumer) {
        delegates.notify(delegate -> notifyDelegate(delegate, delegateConsumer));
    }

    /**
     * A failure in one delegate is reported and swallowed, so it does not escape the list's notify
     * loop.
     */
    private void notifyDelegate(final UtilityFeatureManagerDelegate delegate, Consumer<UtilityFeatureManagerDelegate> delegateConsumer) {
        try {
            delegateConsumer.accept(delegate);
        } catch (Exception e) {
            InstanceManager.crashReporterManager().report(e);
        }
    }

    /**
     * Reaches its owner through getOwner; when that gives null, a developer mode change is
     * ignored.
     */
    private static class FeatureManagerDelegateImpl extends BaseInnerClass<UtilityFeatureManager> implements FeatureManagerDelegate {
        FeatureManagerDelegateImpl(final UtilityFeatureManager owner) {
            super(owner);
        }

        @Override
        public void onDeveloperMode(boolean enabled) {
            final UtilityFeatureManager utilityFeatureManager = getOwner();

            if (utilityFeatureManager != null) {
                utilityFeatureManager.notifyAllDelegates();
            }
        }
    }
}
