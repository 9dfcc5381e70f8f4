/*
 * Models the ANT low-priority search timeout message. It has the same layout as SetSearchTimeout;
 * only the message ID differs (99 here, 68 there). The channel number is at offset 1 and the
 * timeout byte at offset 2.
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
public class SetLowPrioritySearchTimeout {

    /**
     * 99 is 0x63, SEARCH_LOW_PRIORITY_TIMEOUT in MessageID.
     */
    @Page(value = 99) int messageID = 99;
    @U8BIT(1) int channelNumber;
    /**
     * Written as one unsigned byte, so the value must lie in 0..255.
     */
    @U8BIT(2) int searchTimeout;
    /**
     * The channel byte and the timeout byte give 2.
     */
    public int length = 2;

    public SetLowPrioritySearchTimeout(int channelNumber, int searchTimeout) {
        this.channelNumber = channelNumber;
        this.searchTimeout = searchTimeout;
    }
}
