/*
 * Lists the failure kinds that updaters report to delegates, each paired with a text key and a
 * flag saying whether rebooting the device can solve it. Only the two stuck-in-bootloader values
 * have that flag set; BushidoFirmwareUpdater reports STUCK_IN_BOOTLOADER through its non-fatal
 * path.
 */
package tacx.unified.communication.firmware;

public enum FirmUpdaterError {
    TIMEOUT("firmware_error_timeout", false),
    NOT_COMPATIBLE("firmware_error_not_compatible", false),
    UPLOADING_NOT_SUPPORTED("firmware_error_not_supported", false),
    UNABLE_TO_START("firmware_error_unable_to_start", false),
    UNABLE_TO_VALIDATE("firmware_error_unable_to_validate", false),
    UPLOADING_FAILED("firmware_error_uploading_failed", false),
    STUCK_IN_BOOTLOADER("firmware_stuck_in_bootloader", true),
    STUCK_IN_BOOTLOADER_GENIUS("firmware_stuck_in_bootloader_genius", true),
    ;

    private final String mTextKey;
    private final boolean mCanBeSolvedByReboot;

    FirmUpdaterError(final String textKey, boolean canBeSolvedByReboot) {
        this.mTextKey = textKey;
        mCanBeSolvedByReboot = canBeSolvedByReboot;
    }

    public String getTextKey() {
        return mTextKey;
    }

    public boolean canBeSolvedByReboot() {
        return mCanBeSolvedByReboot;
    }

}
