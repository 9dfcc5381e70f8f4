/*
 * The CRC fills bytes 2-3 and the length bytes 4-7, so together with page and subpage the message
 * uses all eight bytes; length is a long so any unsigned 32-bit value fits.
 */
package tacx.unified.communication.datamessages.vortex;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.Required;
import lormetra.rs.antbytes.U16BIT;
import lormetra.rs.antbytes.U32BIT;
import lormetra.rs.antbytes.U8BIT;

/**
 * Bootloader command 0x36, sent after the last block: the CRC-16 and length of the whole firmware.
 * The brake writes it and restarts into the application.
 */
public class BootLoaderCommandWrite {

    @Page(188)
    public int page = 188;

    @Required(0x36)
    @U8BIT(1)
    public int subpage = 0x36;

    @U16BIT(2)
    public int crc;

    @U32BIT(4)
    public long length;

    /**
     * Leaves crc and length at 0 until they are set.
     */
    public BootLoaderCommandWrite() {

    }

    public BootLoaderCommandWrite(int crc, long length) {
        this.crc = crc;
        this.length = length;
    }
}
