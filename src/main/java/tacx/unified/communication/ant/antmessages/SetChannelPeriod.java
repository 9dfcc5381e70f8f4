/*
 * Models the ANT message that sets a channel's message period. It holds the channel number at
 * offset 1 and a 16-bit period sent least significant byte first at offset 2.
 */
package tacx.unified.communication.ant.antmessages;

import lormetra.rs.antbytes.LSBU16BIT;
import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.U8BIT;

/**
 * ANT data structure:
 * |message length|Message ID |  Channel  |  Channel Period   |
 * |  (1 Byte)    | (1 Byte)  |  Number   | (2 Bytes, LSB     |
 * |              |           | (1 Byte)  |  first, 1/32768 s)|
 * ____________________________|___________|___________________|
 */
public class SetChannelPeriod {

    /**
     * 67 is 0x43, CHANNEL_PERIOD in MessageID.
     */
    @Page(value = 67) int messageID = 67;
    @U8BIT(1) int channelNumber;
    /**
     * In units of 1/32768 s, so 8192 gives 0.25 s, which is four messages a second. It must fit in
     * 16 bits (0..65535).
     */
    @LSBU16BIT(2) int period;
    /**
     * 1 channel byte plus 2 period bytes gives 3.
     */
    public int length = 3;

    public SetChannelPeriod(int channelNumber, int period) {
        this.channelNumber = channelNumber;
        this.period = period;
    }
}
