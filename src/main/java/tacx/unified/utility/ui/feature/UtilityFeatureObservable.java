/*
 * View side of the utility's feature switches, told when FTMS, always-overwrite firmware, the
 * FirmwareEnvironment or the ignore-trainers flag changes.
 */
package tacx.unified.utility.ui.feature;

import tacx.unified.communication.firmware.environment.FirmwareEnvironment;
import tacx.unified.ui.base.BaseViewModelObservable;

public interface UtilityFeatureObservable extends BaseViewModelObservable {
    void onFTMSEnabledChanged(boolean ftmsEnabled);

    void onAlwaysOverwriteFirmwareChanged(boolean alwaysOverwrite);

    void onFirmwareEnvironmentChanged(FirmwareEnvironment environment);

    void onIgnoreTacxTrainersChanged(boolean ignored);
}
