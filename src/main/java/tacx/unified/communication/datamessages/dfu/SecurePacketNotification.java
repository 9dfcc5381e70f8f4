/*
 * Builds secure DFU op code 2 with a 16-bit interval at offset 1, least significant byte first.
 * The no-argument constructor leaves the interval at 0.
 */
package tacx.unified.communication.datamessages.dfu;

import lormetra.rs.antbytes.LSBU16BIT;
import lormetra.rs.antbytes.Page;

/**
 * Secure DFU control point op code 2: the device sends a checksum every packetInterval packets; 0
 * turns that off.
 */
public class SecurePacketNotification {

    @Page(2) int operation;
    @LSBU16BIT(1) public int packetInterval;

    public SecurePacketNotification() {
    }

    public SecurePacketNotification(int packetInterval) {
        this.packetInterval = packetInterval;
    }
}
