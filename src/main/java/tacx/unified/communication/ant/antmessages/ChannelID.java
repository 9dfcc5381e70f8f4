/*
 * Models the ANT message that sets a channel's ID, and the reply that reports it, as annotated
 * fields. The message ID is the page byte at offset 0. Each field's annotation gives its byte
 * offset, so the data runs from offset 1 to offset 5. The no-argument constructor leaves all four
 * fields at 0. The four-argument constructor fills them for a message to be sent.
 */
package tacx.unified.communication.ant.antmessages;

import lormetra.rs.antbytes.LSBU16BIT;
import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.U8BIT;

/**
 * ANT data structure, sent to set a channel's ID and received as the reply to a request for it:
 * |message length|Message ID |  Channel  |  Device Number    |  Device   |Transmission|
 * |  (1 Byte)    | (1 Byte)  |  Number   | (2 Bytes, LSB     |   Type    |   Type     |
 * |              |           | (1 Byte)  |  first)           | (1 Byte)  | (1 Byte)   |
 * ____________________________|___________|___________________|___________|____________|
 */
public class ChannelID {

    /**
     * 81 is 0x51, CHANNEL_ID in MessageID.
     */
    @Page(value = 81) int messageID = 81;
    @U8BIT(1) int channelNumber;
    @LSBU16BIT(2) int deviceNumber;
    @U8BIT(4) int deviceType;
    @U8BIT(5) int transmissionType;
    /**
     * Counts only the data bytes after the message ID: 1 for the channel, 2 for the device number,
     * 1 for the device type and 1 for the transmission type, so 5.
     */
    public int length = 5;

    public ChannelID() {
    }

    public ChannelID(int channelNumber, int deviceNumber, int deviceType, int transmissionType) {
        this.channelNumber = channelNumber;
        this.deviceNumber = deviceNumber;
        this.deviceType = deviceType;
        this.transmissionType = transmissionType;
    }
}
