/*
 * A page 189 answer with subpage 0x32; its fields hold only the page and subpage, both preset, so
 * no other value is read.
 */
package tacx.unified.communication.datamessages.vortex;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.Required;
import lormetra.rs.antbytes.U8BIT;

/**
 * Bootloader answer to BootLoaderCommandVersion.
 */
public class BootloaderDataVersion {

    @Page(189)
    public int page = 189;

    @Required(0x32)
    @U8BIT(1)
    public int subpage = 0x32;
}
