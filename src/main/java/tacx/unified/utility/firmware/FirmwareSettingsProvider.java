/*
 * Supplies the firmware filename, the base URL and two firmware flags.
 */
package tacx.unified.utility.firmware;

public interface FirmwareSettingsProvider {
    String getFilename();

    String getBaseFirmwareUrl();

    boolean isAlwaysOverrideFirmwareEnabled();

    boolean isGarminOnly();
}
