/*
 * Lists the result codes of a secure boot exchange; code 3 has no entry.
 */
package tacx.unified.communication.datamessages.dfu;

public enum SecureBootResultCode {
    INVALID_CODE(0),
    SUCCESS(1),
    OPCODE_NOT_SUPPORTED(2),
    OPERATION_FAILED(4),
    INVALID_ADVERTISEMENT_NAME(5),
    BUSY(6),
    NOT_BONDED(7),
 DFU_UNKNOWN(-1);

    private int value;

    SecureBootResultCode(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }

    public byte byteValue() {
        return (byte) value;
    }

    /**
     * Returns DFU_UNKNOWN for unmatched codes such as 3 or 8; a value of -1 also maps to
     * DFU_UNKNOWN through its own code.
     */
    public static SecureBootResultCode getResultCode(int value) {
        for (SecureBootResultCode status: values()) {
            if (status.value == value) return status;
        }
        return DFU_UNKNOWN;
    }
}
