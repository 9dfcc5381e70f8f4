/*
 * Maps application data page 173 when its subpage is 2. It reads the major and minor version and a
 * 16-bit build number.
 */
package tacx.unified.communication.datamessages.bushido;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.Required;
import lormetra.rs.antbytes.U16BIT;
import lormetra.rs.antbytes.U8BIT;

/**
 * Application data page 173, subpage 2: the application version.
 */
public class BushidoSoftwareVersion {

    @Page(173) int page;

    @Required(2) @U8BIT(1) int subpage = 2;

    /**
     * Byte 2 has no field; the version bytes start at offset 3.
     */
    @U8BIT(3) public int mayor;
    @U8BIT(4) public int minor;
    @U16BIT(5) public int build;
}
