/*
 * Carries nothing but the page 188 and subpage 0x33 bytes, both preset, so a new instance is the
 * whole request.
 */
package tacx.unified.communication.datamessages.vortex;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.Required;
import lormetra.rs.antbytes.U8BIT;

/**
 * Bootloader command 0x33, answered with BootloaderDataStartAddress.
 */
public class BootLoaderCommandStartAddress {

    @Page(188)
    public int page = 188;

    @Required(0x33)
    @U8BIT(1)
    public int subpage = 0x33;
}
