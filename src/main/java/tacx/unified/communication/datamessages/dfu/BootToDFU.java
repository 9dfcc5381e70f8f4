/*
 * Holds the one field written to an application's boot characteristic, the device type at offset
 * 0. The no-argument constructor leaves it at 0.
 */
package tacx.unified.communication.datamessages.dfu;

import lormetra.rs.antbytes.U8BIT;

/**
 * Written to the boot characteristic of an application to restart it in DFU mode. The boot command
 * names the part of the device to update (each peripheral type has its own), and the second byte
 * stays 0.
 */
public class BootToDFU {

    @U8BIT(0) public int deviceType;

    public BootToDFU() {
    }

    public BootToDFU(int deviceType) {
        this.deviceType = deviceType;
    }
}
