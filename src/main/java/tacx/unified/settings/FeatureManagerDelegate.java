/*
 * Feature-toggle listener whose callbacks all default to no-ops, so implementers override only
 * those they need.
 */
package tacx.unified.settings;

public interface FeatureManagerDelegate {
    default void onFTMSEnabled(boolean isEnabled) {}
    default void onAlwaysOverwriteFirmwareEnabled(boolean isEnabled) {}
    default void onDeveloperMode(boolean enabled) {}
}
