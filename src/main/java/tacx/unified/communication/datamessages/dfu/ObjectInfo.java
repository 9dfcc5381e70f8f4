/*
 * Represents a page 96 message with command 6, carrying a status byte and a maximum size, offset
 * and CRC32 as little-endian 32-bit fields at bytes 3, 7 and 11.
 */
package tacx.unified.communication.datamessages.dfu;

import lormetra.rs.antbytes.LSBU32BIT;
import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.Required;
import lormetra.rs.antbytes.U8BIT;

public class ObjectInfo {

    @Page(96) int operation;
    @Required(value = 6) @U8BIT(1) public int command;
    @U8BIT(2) public int responseStatus;
    @LSBU32BIT(3) public int maxSize;
    @LSBU32BIT(7) public int offset;
    @LSBU32BIT(11) public int CRC32;


    /**
     * Sets page 96 and command 6 with status 1, as for a successful reply.
     */
    public ObjectInfo(int maxSize, int offset, int CRC32) {

        operation = 0x60;
        command = 0x06;
        responseStatus = 0x01;


        this.maxSize = maxSize;
        this.offset = offset;
        this.CRC32 = CRC32;
    }

    public ObjectInfo() {

    }

}
