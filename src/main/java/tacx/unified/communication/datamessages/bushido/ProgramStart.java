/*
 * Models the bootloader command that opens a firmware transfer. The page is 0xbc, and the subpage
 * is marked @Required(0xe2) and initialised to 0xe2. It carries the hardware type at offset 2 and
 * the total file size at offset 4.
 */
package tacx.unified.communication.datamessages.bushido;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.Required;
import lormetra.rs.antbytes.U32BIT;
import lormetra.rs.antbytes.U8BIT;

/**
 * Bootloader command 0xbc 0xe2, sent before the ProgramData blocks (0xe3) and ProgramEnd (0xe7).
 * Answered with BootloaderState START.
 */
public class ProgramStart {

    @Page(0xbc) int page;

    @Required(0xe2) @U8BIT(1) int subpage = 0xe2;

    @U8BIT(2) public int hardwareType;
    /**
     * Starts at offset 4, so byte 3 lies unmapped between the hardware type and the size.
     */
    @U32BIT(4) public int totalBytesInFile;

    public ProgramStart() {
    }

    /**
     * Sets only the size; hardwareType stays 0.
     */
    public ProgramStart(int totalBytesInFile) {
        this.totalBytesInFile = totalBytesInFile;
    }
}
