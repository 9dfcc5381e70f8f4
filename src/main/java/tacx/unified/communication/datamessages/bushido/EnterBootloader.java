/*
 * Models the bootloader command that puts the brake into its bootloader. The page is 0xbc, and the
 * subpage is marked @Required(0xe1) and initialised to 0xe1.
 */
package tacx.unified.communication.datamessages.bushido;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.Required;
import lormetra.rs.antbytes.U8BIT;

/**
 * Bootloader command 0xbc 0xe1: the brake restarts in its bootloader and answers with
 * BootloaderState IDLE.
 */
public class EnterBootloader {

    @Page(0xbc) int page;

    @Required(0xe1) @U8BIT(1) int subpage = 0xe1;
}
