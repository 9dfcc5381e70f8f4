/*
 * Lists the motor board faults as constants that pair a wire code with the icon and color shown
 * for it. getByValue turns a code from MagnumError into a constant, and the getters give what the
 * error display needs.
 */
package tacx.unified.communication.datamessages.fec.specific.magnum;

import tacx.unified.event.error.ErrorIcon;
import tacx.unified.event.error.IconColor;

/**
 * Fault codes of the Magnum motor control board, with the icons and color they are shown with. A
 * motor fault can light a second icon. The name is the text key of the fault.
 */
public enum MagnumMCBError {
    /**
     * Code 0, no fault: clears the motor icon, with the same text key as every cleared icon.
     */
    ELT_NO_ERROR(0, ErrorIcon.MOTOR, IconColor.CORRECT),
    /**
     * Any code without a constant.
     */
    UNKNOWN(-1, ErrorIcon.MOTOR, IconColor.ORANGE);

    private final int value;
    private final ErrorIcon errorIcon;
    private final IconColor iconColor;

    MagnumMCBError(int value, ErrorIcon errorIcon, IconColor iconColor) {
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

    /**
     * The second icon a fault lights; none of the faults here lights one.
     */
    public ErrorIcon getErrorIcon2() {
        // Always null here, so a caller must handle a missing second icon.
        return null;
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
    public static MagnumMCBError getByValue(int value) {
        // Linear scan over all constants; the first matching code wins, so each code must appear
        // only once. getByValue(0) gives ELT_NO_ERROR, and getByValue(7) gives UNKNOWN.
        for (MagnumMCBError error : values()) {
            if (error.value == value) return error;
        }
        return UNKNOWN;
    }
}
