/*
 * Builds the command that asks the brake for application data. The page byte is at offset 0, and
 * the subpage at offset 1 picks which data is returned, starting at 1.
 */
package tacx.unified.communication.datamessages.bushido;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.U8BIT;

/**
 * Requests application data page 173 with the given subpage: 1 is the serial (ApplicationData),
 * 2 the software version (BushidoSoftwareVersion).
 */
public class ApplicationDataCommand {

    @Page(172) int page;

    @U8BIT(1) public int subpage = 1;
}
