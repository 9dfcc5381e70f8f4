/*
 * Shares subpage 0x34 with its command but sits on page 189, the page of the bootloader's answers.
 */
package tacx.unified.communication.datamessages.vortex;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.Required;
import lormetra.rs.antbytes.U8BIT;

/**
 * Bootloader answer to BootLoaderCommandDevice.
 */
public class BootloaderDataDevice {

    @Page(189)
    public int page = 189;

    @Required(0x34)
    @U8BIT(1)
    public int subpage = 0x34;
}
