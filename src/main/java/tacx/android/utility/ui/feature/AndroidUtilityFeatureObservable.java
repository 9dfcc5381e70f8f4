/*
 * Bridges developer feature-flag callbacks from the shared feature view model into androidx
 * data-binding observables that a layout can bind to. The view model calls the on…Changed methods,
 * each of which writes the new value into exactly one observable, and the getters hand those same
 * observable instances to the binding. The booleans start false and the environment text starts
 * null until the first callback arrives.
 */
package tacx.android.utility.ui.feature;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import tacx.unified.communication.firmware.environment.FirmwareEnvironment;
import tacx.unified.utility.ui.feature.UtilityFeatureObservable;

public class AndroidUtilityFeatureObservable implements UtilityFeatureObservable {
    private final ObservableBoolean mFTMSEnabled;
    private final ObservableBoolean mAlwaysOverwriteFirmware;
    private final ObservableField<String> mFirmwareEnvironment;
    private final ObservableBoolean mIgnoreTaxTrainerEnabled;

    public AndroidUtilityFeatureObservable() {
        mFTMSEnabled = new ObservableBoolean();
        mAlwaysOverwriteFirmware = new ObservableBoolean();
        mFirmwareEnvironment = new ObservableField<>();
        mIgnoreTaxTrainerEnabled = new ObservableBoolean();
    }

    public ObservableBoolean getFTMSEnabled() {
        return mFTMSEnabled;
    }

    public ObservableBoolean getAlwaysOverwriteFirmware() {
        return mAlwaysOverwriteFirmware;
    }

    public ObservableBoolean getIgnoreTaxTrainerEnabled(){
        return mIgnoreTaxTrainerEnabled;
    }

    public ObservableField<String> getFirmwareEnvironment() {
        return mFirmwareEnvironment;
    }

    @Override
    public void onFTMSEnabledChanged(boolean ftmsEnabled) {
        mFTMSEnabled.set(ftmsEnabled);
    }

    @Override
    public void onAlwaysOverwriteFirmwareChanged(boolean alwaysOverwrite) {
        mAlwaysOverwriteFirmware.set(alwaysOverwrite);
    }

    @Override
    public void onFirmwareEnvironmentChanged(FirmwareEnvironment environment) {
        // Only the environment's title string is kept, so the layout binds to text rather than to
        // the environment object; a null environment throws NullPointerException on the title()
        // call.
        mFirmwareEnvironment.set(environment.title());
    }

    @Override
    public void onIgnoreTacxTrainersChanged(boolean ignored) {
        mIgnoreTaxTrainerEnabled.set(ignored);
    }
}
