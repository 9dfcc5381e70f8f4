/*
 * Like DeviceSettingsManager, it takes a BasicSettingsManager and settings listeners, and it
 * answers with the Unit currently chosen.
 */
package tacx.unified.settings;

/**
 * The unit system the user chose for display.
 */
public interface UnitSettingManager {
    void addDelegate(SettingsManagerDelegate delegate);

    void removeDelegate(SettingsManagerDelegate delegate);

    void setBasicSettingsManager(BasicSettingsManager basicSettingsManager);

    Unit getCurrentUnit();
}
