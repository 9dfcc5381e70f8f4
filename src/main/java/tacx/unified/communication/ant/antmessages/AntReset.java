/*
 * Describes the radio's system reset message through the Page annotation. A length of 1 counts the
 * single filler byte after the message ID, as the table shows.
 */
package tacx.unified.communication.ant.antmessages;

import lormetra.rs.antbytes.Page;

/**
 * ANT data structure:
 * |message length|Message ID |  Filler   |
 * |  (1 Byte)    | (1 Byte)  | (1 Byte)  |
 * |              |           |     0     |
 * ____________________________|___________|
 */
public class AntReset {

    /**
     * 74 is 0x4A, RESET_SYSTEM in MessageID. The filler byte stays 0.
     */
    @Page(value = 74) int messageID = 74;
    public int length = 1;
}
