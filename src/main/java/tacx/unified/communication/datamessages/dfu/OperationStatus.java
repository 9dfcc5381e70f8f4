/*
 * Maps the result codes 1 to 6 of a DFU operation to names.
 */
package tacx.unified.communication.datamessages.dfu;

public enum OperationStatus {
    DFU_OPERATION_SUCCESSFUL_RESPONSE(1),
    DFU_OPERATION_INVALID_RESPONSE(2),
    DFU_OPERATION_NOT_SUPPORTED_RESPONSE(3),
    DFU_DATA_SIZE_EXCEEDS_LIMIT_RESPONSE(4),
    DFU_CRC_ERROR_RESPONSE(5),
    DFU_OPERATION_FAILED_RESPONSE(6);


    private int value;

     OperationStatus(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }

    public byte byteValue() {
        return (byte) value;
    }

    /**
     * Unlike Operation.getOperation, an unmatched code such as 0 returns null, so
     * Response.getResponseStatus can return null.
     */
    public static OperationStatus getOperationStatus(int value) {
        for (OperationStatus status: values()) {
            if (status.value == value) return status;
        }
        return null;
    }
}
