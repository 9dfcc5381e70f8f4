/*
 * Maps DFU image types to their byte codes 1, 2 and 4. getFirmwareType looks a type up from a
 * received code, and byteValue gives the byte to send.
 */
package tacx.unified.communication.datamessages.dfu;

/**
 * Image types of the DFU start request.
 */
public enum FirmwareType {
    DFU_FIRMWARE_TYPE_SOFTDEVICE(1),
    DFU_FIRMWARE_TYPE_BOOTLOADER(2),
    DFU_FIRMWARE_TYPE_APPLICATION(4);

    private int value;

    FirmwareType(int value) {
        this.value = value;
    }

    /**
     * Narrows to a byte; every listed code fits, for example 4 becomes 0x04.
     */
    public byte byteValue() {
        return (byte) value;
    }

    /**
     * Returns null for a value with no listed type.
     */
    public static FirmwareType getFirmwareType(int value) {
        for (FirmwareType type: values()) {
            if (type.value == value) return type;
        }
        return null;
    }
}
