/*
 * Matched by page 188 with subpage 0x37 at byte 1; blockSequence is read from bytes 6 and 7 and
 * held in a long, though 16 bits never exceed 65535.
 */
package tacx.unified.communication.datamessages.vortex;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.Required;
import lormetra.rs.antbytes.U16BIT;
import lormetra.rs.antbytes.U8BIT;

/**
 * Bootloader message 0x37, sent by the brake when a block burst is complete: the sequence of the
 * block received, in the same place as FirstBlockPart.blockSequence.
 */
public class BootLoaderCommandReceiveState {

    @Page(188)
    public int page = 188;

    @Required(0x37)
    @U8BIT(1)
    public int subpage = 0x37;

    @U16BIT(6)
    public long blockSequence;
}
