/*
 * Maps DFU operation names to their integer codes and back, returning DFU_UNKNOWN for codes it
 * does not know.
 */
package tacx.unified.communication.datamessages.dfu;

public enum Operation {
    DFU_START_REQUEST(1),
    DFU_INITIALIZE_PARAMETERS_REQUEST(2),
    DFU_RECEIVE_FIRMWARE_IMAGE_REQUEST(3),
    DFU_VALIDATE_FIRMWARE_REQUEST(4),
    DFU_ACTIVATE_AND_RESET_REQUEST(5),
    DFU_RESET_SYSTEM(6),
    DFU_PACKET_RECEIPT_NOTIFICATION_REQUEST(8),
    DFU_RESPONSE_CODE(16),
    DFU_PACKET_RECEIPT_NOTIFICATION_RESPONSE(17),
    DFU_UNKNOWN(-1);

    private int value;

    Operation(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }

    /**
     * Narrows the code to one byte; every listed code fits, and the -1 of DFU_UNKNOWN becomes
     * 0xff.
     */
    public byte byteValue() {
        return (byte) value;
    }

    /**
     * Searches the values in order; an unmatched code such as 7 gives DFU_UNKNOWN rather than
     * null.
     */
    public static Operation getOperation(int value) {
        for (Operation status: values()) {
            if (status.value == value) return status;
        }
        return DFU_UNKNOWN;
    }
}
