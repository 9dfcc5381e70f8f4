/*
 * Tags each device settings panel view model with its kind, from firmware update to factory reset.
 */
package tacx.unified.utility.ui.setting;

/**
 * The panels of the device settings screen, each grouping settings of one function.
 */
public enum SettingGroup {
    FIRMWARE_UPDATE,
    DEFAULTS,
    FAN,
    DISPLAY,
    GEARS,
    ALIGNMENT,
    ANT_CONNECTION,
    FACTORY_RESET
}
