/*
 * Represents a page 96 message with command 3, carrying a status byte and an offset and CRC32 as
 * little-endian 32-bit fields at bytes 3 and 7.
 */
package tacx.unified.communication.datamessages.dfu;

import lormetra.rs.antbytes.LSBU32BIT;
import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.Required;
import lormetra.rs.antbytes.U8BIT;

public class ObjectChecksum {

    @Page(96) public int operation;
    @Required(value = 3) @U8BIT(1) public int command;
    @U8BIT(2) public int responseStatus;
    @LSBU32BIT(3) public int offset;
    @LSBU32BIT(7) public int CRC32;

    /**
     * Fills in a successful reply with status 1; the no-argument constructor leaves every field 0
     * so the message can be decoded into it.
     */
    public ObjectChecksum(int offset, int CRC32) {
        operation = 0x60;
        command = 0x03;
        responseStatus = 0x01;

        this.offset = offset;
        this.CRC32 = CRC32;
    }

    public ObjectChecksum() {

    }

}
