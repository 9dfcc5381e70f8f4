/*
 * Carries the closing message of a firmware transfer, page 0xbc with subpage 0xe7. It holds a
 * 16-bit checksum at byte 2 and the source address, data length and destination as 32-bit fields
 * at bytes 4, 8 and 12.
 */
package tacx.unified.communication.datamessages.bushido;

import lormetra.rs.antbytes.U16BIT;
import lormetra.rs.antbytes.U32BIT;
import lormetra.rs.antbytes.U8BIT;

public class ProgramEnd {

    @U8BIT(0) public int page = 0xbc;
    @U8BIT(1) public int subpage = 0xe7;
    @U16BIT(2) public long crc;
    @U32BIT(4) public long source;
    @U32BIT(8) public long dataLength;
    @U32BIT(12) public long destination;


    public ProgramEnd(int crc, long datalen, long source, long destination) {
        dataLength = datalen;

        this.crc = crc;
        this.source = source;
        this.destination = destination;

    }

}
