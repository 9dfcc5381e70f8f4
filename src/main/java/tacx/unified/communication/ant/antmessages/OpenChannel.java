/*
 * Models the ANT open-channel message: the message ID at offset 0 and the channel number at offset
 * 1. The only constructor needs the channel number.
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
public class OpenChannel {

    /**
     * 75 is 0x4B, OPEN_CHANNEL in MessageID.
     */
    @Page(value = 75) int messageID = 75;
    @U8BIT(1) int channelNumber;
    /**
     * Only the channel number byte follows the message ID, so the length is 1.
     */
    public int length = 1;

    public OpenChannel(int channelNumber) {
        this.channelNumber = channelNumber;
    }
}
