/*
 * Lists the main board faults as constants pairing a wire code with its icon and color; getByValue
 * turns a code from MagnumError into a constant. Unlike MagnumMCBError it has no getErrorIcon2.
 */
package tacx.unified.communication.datamessages.fec.specific.magnum;

import tacx.unified.event.error.ErrorIcon;
import tacx.unified.event.error.IconColor;

/**
 * Fault codes of the Magnum main board (and the boards other than the motor board), with the
 * icon and color they are shown with. The name is the text key of the fault.
 */
public enum MagnumMainError {
    ELT_NO_ERROR(0, ErrorIcon.MAIN_BOARD, IconColor.CORRECT),
    /**
     * Any code without a constant.
     */
    UNKNOWN(-1, ErrorIcon.MAIN_BOARD, IconColor.ORANGE);

    private final int value;
    private final ErrorIcon errorIcon;
    private final IconColor iconColor;

    MagnumMainError(int value, ErrorIcon errorIcon, IconColor iconColor) {
        this.value = value;
        this.errorIcon = errorIcon;
        this.iconColor = iconColor;
    }

    public int getValue() {
        return value;
    }

    public ErrorIcon getErrorIcon() {
        return errorIcon;
    }

    public IconColor getIconColor() {
        return iconColor;
    }

    /**
     * The help page of the fault; none of the faults here has one.
     */
    public String getLink() {
        return null;
    }

    /**
     * Never null: an unlisted code gives UNKNOWN.
     */
    public static MagnumMainError getByValue(int value) {
        // Linear scan; the first matching code wins. getByValue(0) gives ELT_NO_ERROR, and any
        // other code, -1 included, gives UNKNOWN.
        for (MagnumMainError error : values()) {
            if (error.value == value) return error;
        }
        return UNKNOWN;
    }
}
