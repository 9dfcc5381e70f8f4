/*
 * Models the ANT close-channel message: the message ID at offset 0 and the channel number at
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
public class CloseChannel {

    /**
     * 76 is 0x4C, CLOSE_CHANNEL in MessageID.
     */
    @Page(value = 76) int messageID = 76;
    @U8BIT(1) int channelNumber;
    /**
     * One data byte follows the message ID, the channel number, so the length is 1.
     */
    public int length = 1;

    public CloseChannel(int channelNumber) {
        this.channelNumber = channelNumber;
    }
}
