/*
 * Two read-only texts; UnifiedFirmwareVersions produces both through the firmware manager.
 */
package tacx.android.utility.data;

/**
 * The firmware version texts of the connected brake that the Update screen shows.
 */
public interface FirmwareVersions {
    String getLatestVersionsText();

    String getCurrentVersionsText();
}
