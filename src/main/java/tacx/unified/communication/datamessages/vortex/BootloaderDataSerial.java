/*
 * Has the same subpage 0x30 as VortexEnterBootloader; only the page, 189 here against 188 there,
 * tells the answer from the command.
 */
package tacx.unified.communication.datamessages.vortex;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.Required;
import lormetra.rs.antbytes.U8BIT;

/**
 * Bootloader answer 0x30 (page 189 carries the answers, page 188 the commands): sent on
 * entering the bootloader and whenever the brake starts in it.
 */
public class BootloaderDataSerial {

    @Page(189)
    public int page = 189;

    @Required(0x30)
    @U8BIT(1)
    public int subpage = 0x30;
}
