/*
 * Builds the request with op code 8 that sets the packet receipt interval. The interval is at
 * offset 1, 16 bits least significant byte first.
 */
package tacx.unified.communication.datamessages.dfu;

import lormetra.rs.antbytes.LSBU16BIT;
import lormetra.rs.antbytes.Page;

/**
 * DFU_PACKET_RECEIPT_NOTIFICATION_REQUEST (8): the device sends a receipt every packetInterval
 * packets.
 */
public class PacketNotification {

    @Page(8) int operation;
    /**
     * For example, 10 goes out as 0A 00.
     */
    @LSBU16BIT(1) public int packetInterval;

    public PacketNotification(int packetInterval) {
        this.packetInterval = packetInterval;
    }
}
