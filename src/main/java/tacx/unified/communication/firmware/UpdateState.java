/*
 * getTextKey lowercases the name with Locale.ROOT, so the key never depends on the device
 * language; e.g. BOOTING gives firmware_state_booting.
 */
package tacx.unified.communication.firmware;

/**
 * The steps of a firmware update; the text key names the resource string shown for it.
 */
public enum UpdateState {
    NONE,
    CHECKING,
    PREPARING,
    WAITING,
    RESTARTING_DEVICE_BEFORE_UPDATE,
    BOOTING,
    STARTING,
    UPLOADING,
    WRITING,
    UPDATING,
    FINISHING,
    RESTARTING_DEVICE_AFTER_UPDATE,
    DONE,
    CANCELLED,
    FAILED;

    public String getTextKey() {
        return "firmware_state_" + name().toLowerCase(java.util.Locale.ROOT);
    }
}
