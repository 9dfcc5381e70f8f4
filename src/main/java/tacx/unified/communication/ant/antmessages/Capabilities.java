/*
 * Maps the radio's capabilities reply through the Page and U8BIT annotations. Of the table's
 * columns, only availableChannels gets a field, so the option bytes are not kept.
 */
package tacx.unified.communication.ant.antmessages;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.U8BIT;

/**
 * Reply of the ANT radio to a request for message 0x54:
 * |message length|Message ID |    Max    |    Max    | Standard  | Advanced  | ...
 * |  (1 Byte)    | (1 Byte)  | Channels  | Networks  |  Options  |  Options  |
 * |              |           | (1 Byte)  | (1 Byte)  | (1 Byte)  | (1 Byte)  |
 * ____________________________|___________|___________|___________|___________|
 */
public class Capabilities {

    /**
     * 84 is 0x54.
     */
    @Page(value = 84) int messageID = 84;
    @U8BIT(1) public int availableChannels;
}
