/*
 * Models the ANT unassign-channel message: the message ID at offset 0 and the channel number at
 * offset 1. The only constructor needs the channel number.
 */
package tacx.unified.communication.ant.antmessages;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.U8BIT;

/**
 * ANT data structure:
 * |message length|Message ID |  Channel  |
 * |  (1 Byte)    | (1 Byte)  |  Number   |
 * |              |           | (1 Byte)  |
 * ____________________________|___________|
 */
public class UnassignChannel {

    /**
     * 65 is 0x41, UNASSIGN_CHANNEL in MessageID.
     */
    @Page(value = 65) int messageID = 65;
    @U8BIT(1) int channelNumber;
    /**
     * Only the channel number follows the message ID, so the length is 1.
     */
    public int length = 1;

    public UnassignChannel(int channelNumber) {
        this.channelNumber = channelNumber;
    }
}
