/*
 * Decodes NEO page 250 with three single-byte version parts, each 0 to 255. NeoBikeVersion uses
 * the same page number with a type byte first and a 16-bit build.
 */
package tacx.unified.communication.datamessages.fec.specific.neo;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.U8BIT;

/**
 * NEO specific message "Neo Version 1": the communication bootloader version.
 */
public class NeoVersion1 {

    @Page(250) int page;

    @U8BIT(1) public int communicationBootloaderMayor;
    @U8BIT(2) public int communicationBootloaderMinor;
    @U8BIT(3) public int communicationBootloaderBuild;
}
