/*
 * Builds the lib-config message (ID 110), whose options byte turns on extra data fields in
 * received messages; the channel number byte stays 0.
 */
package tacx.unified.communication.ant.antmessages;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.U8BIT;

/**
 * ANT data structure:
 * |message lenght|Message ID | Channel   | Options   |
 * |  (1 Byte)    | (1 Byte)  |  Number   |           |
 * |              |           | 0 (1 Byte)| (1 Byte)  |
 * ____________________________|___________|___________|
 */
public class SetLibConfig {

    @Page(value = 110) int messageID = 110;
    @U8BIT(1) int channelNumber = 0;
    @U8BIT(2) int config = 0;
    public int length = 2;

    /**
     * Each flag ORs in its own bit, so all three give 0x20|0x40|0x80 = 0xE0 and none leaves 0.
     */
    public SetLibConfig(boolean enableRXTimestamp, boolean enableRSSI, boolean enableChannelID) {
        if (enableRXTimestamp)  config |= 0x20;
        if (enableRSSI)         config |= 0x40;
        if (enableChannelID)    config |= 0x80;
    }
}
