/*
 * Models the ANT search timeout message: the channel number at offset 1 and a one-byte timeout at
 * offset 2. It differs from SetLowPrioritySearchTimeout only in its message ID (68 against 99).
 */
package tacx.unified.communication.ant.antmessages;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.U8BIT;

/**
 * ANT data structure:
 * |message length|Message ID |  Channel  |  Search   |
 * |  (1 Byte)    | (1 Byte)  |  Number   |  Timeout  |
 * |              |           | (1 Byte)  | (1 Byte)  |
 * ____________________________|___________|___________|
 */
public class SetSearchTimeout {

    /**
     * 68 is 0x44, SEARCH_TIMEOUT in MessageID.
     */
    @Page(value = 68) int messageID = 68;
    @U8BIT(1) int channelNumber;
    /**
     * Written as one unsigned byte, so the value must lie in 0..255.
     */
    @U8BIT(2) int searchTimeout;
    /**
     * The channel byte and the timeout byte give 2.
     */
    public int length = 2;

    public SetSearchTimeout(int channelNumber, int searchTimeout) {
        this.channelNumber = channelNumber;
        this.searchTimeout = searchTimeout;
    }
}
