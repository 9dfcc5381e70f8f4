/*
 * Maps the boot characteristic op codes. getOperation turns a received code into a constant, and
 * byteValue gives the byte to send.
 */
package tacx.unified.communication.datamessages.dfu;

/**
 * Op codes of the secure (buttonless) boot characteristic of an application.
 */
public enum SecureBootOperation {
    ENTER_DFU_MODE(1),
    SET_ADVERTISEMENT_NAME(2),
    DFU_UNKNOWN(-1);

    private int value;

    SecureBootOperation(int value) {
        this.value = value;
    }

    public byte byteValue() {
        // DFU_UNKNOWN narrows to (byte) -1, which is 0xFF.
        return (byte) value;
    }

    /**
     * Never returns null: an unlisted code such as 3 gives DFU_UNKNOWN, and so does -1.
     */
    public static SecureBootOperation getOperation(int value) {
        for (SecureBootOperation operation: values()) {
            if (operation.value == value) return operation;
        }
        return DFU_UNKNOWN;
    }
}
