/*
 * Builds the request message (ID 77), which carries a channel number and, in the second payload
 * byte, the ID of the message being requested for that channel.
 */
package tacx.unified.communication.ant.antmessages;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.U8BIT;

/**
 * |length | pagemrk | subid   | message id |
 * | 1     | 1       | 1       | 1          |
 * |   2   | 77      | CH NR   |  MSG ID    |
 */

public class RequestMessage {

    @Page(value = 77) int messageID = 77;
    @U8BIT(1) int channelID;
    @U8BIT(2) int messageIDRequested;
    public int length = 2;

    public RequestMessage(int channelId, int messageIDRequested) {
        this.channelID = channelId;
        this.messageIDRequested = messageIDRequested;
    }

}
