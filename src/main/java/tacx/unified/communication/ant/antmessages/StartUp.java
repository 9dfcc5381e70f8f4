package tacx.unified.communication.ant.antmessages;

import lormetra.rs.antbytes.Page;

/**
 * Sent by the ANT radio when it has started, e.g. after a reset.
 * |message length|Message ID | Startup   |
 * |  (1 Byte)    | (1 Byte)  | Message   |
 * |              |           | (1 Byte)  |
 * ____________________________|___________|
 */
public class StartUp {

    /**
     * 111 is 0x6F, START_UP_MESSAGE in MessageID. The byte after it tells why the radio started.
     */
    @Page(value = 111) int messageID = 111;
}
