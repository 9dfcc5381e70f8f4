/*
 * Listener for the two feature values; the empty defaults let implementers override only one.
 */
package tacx.unified.utility.feature;

import tacx.unified.communication.firmware.environment.FirmwareEnvironment;

public interface UtilityFeatureManagerDelegate {
    default void onFirmwareEnvironmentChanged(final FirmwareEnvironment firmwareEnvironment) {
    }

    default void onIgnoreTacxTrainersEnabled(boolean enabled) {
    }
}
