/*
 * A page 189 answer with subpage 0x33 at byte 1.
 */
package tacx.unified.communication.datamessages.vortex;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.Required;
import lormetra.rs.antbytes.U8BIT;
import lormetra.rs.antbytes.UXBIT;

/**
 * Bootloader answer to BootLoaderCommandStartAddress: the 24-bit address the first firmware block
 * goes to, in the same place as FirstBlockPart.progAddress.
 */
public class BootloaderDataStartAddress {

    @Page(189)
    public int page = 189;

    @Required(0x33)
    @U8BIT(1)
    public int subpage = 0x33;

    /**
     * 24 bits starting at byte 2 cover bytes 2 to 4, so the largest address is 0xFFFFFF,
     * 16,777,215.
     */
    @UXBIT(bitLength = 24, value = 2)
    public long startAddress;
}
