/*
 * Holds the sizes of three firmware images as little-endian 32-bit fields: softdevice at byte 0,
 * bootloader at byte 4 and application at byte 8.
 */
package tacx.unified.communication.datamessages.dfu;

import lormetra.rs.antbytes.LSBU32BIT;

public class FileSizeCollection {

    @LSBU32BIT(8) public long application;
    @LSBU32BIT(4) public long bootloader;
    @LSBU32BIT(0) public long softdevice;

    public FileSizeCollection() {
    }


    /**
     * Sets only the field that matches the firmware type; the other two stay 0.
     */
    public FileSizeCollection(long size, FirmwareType firmwareType) {
        switch (firmwareType) {
            case DFU_FIRMWARE_TYPE_SOFTDEVICE:
                softdevice = size;
                break;
            case DFU_FIRMWARE_TYPE_BOOTLOADER:
                bootloader = size;
                break;
            case DFU_FIRMWARE_TYPE_APPLICATION:
                application = size;
                break;
        }
    }
}
