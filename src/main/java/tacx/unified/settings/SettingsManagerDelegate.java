/*
 * Callback that tells a listener which SettingsFields value changed.
 */
package tacx.unified.settings;

public interface SettingsManagerDelegate {
    void settingChanged(SettingsFields settingsField);
}
