/*
 * Models the ANT message that sets a channel's radio frequency. It holds the channel number at
 * offset 1 and a one-byte frequency at offset 2.
 */
package tacx.unified.communication.ant.antmessages;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.U8BIT;

/**
 * ANT data structure:
 * |message length|Message ID |  Channel  | Frequency |
 * |  (1 Byte)    | (1 Byte)  |  Number   | (2400+MHz)|
 * |              |           | (1 Byte)  | (1 Byte)  |
 * ____________________________|___________|___________|
 */
public class SetChannelRF {

    /**
     * 69 is 0x45, CHANNEL_RF_FREQUENCY in MessageID.
     */
    @Page(value = 69) int messageID = 69;
    @U8BIT(1) int channelNumber;
    /**
     * An offset in MHz above 2400, so 66 selects 2466 MHz. The field is one byte, so values must
     * lie in 0..255.
     */
    @U8BIT(2) int frequency;
    /**
     * The channel byte and the frequency byte give 2.
     */
    public int length = 2;

    public SetChannelRF(int channelNumber, int frequency) {
        this.channelNumber = channelNumber;
        this.frequency = frequency;
    }
}
