/*
 * Models the bootloader command that restarts the brake into its application. The page is 0xbc,
 * and the subpage is both marked @Required(0xe8) and initialised to 0xe8.
 */
package tacx.unified.communication.datamessages.bushido;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.Required;
import lormetra.rs.antbytes.U8BIT;

/**
 * Bootloader command 0xbc 0xe8, sent after ProgramEnd: the brake restarts into the application.
 */
public class BootloaderRestart {

    @Page(0xbc) int page;

    @Required(0xe8) @U8BIT(1) int subpage = 0xe8;
}
