/*
 * Decodes the application version. Byte 2 is skipped, mayor and minor take one byte each, and
 * build takes bytes 5 and 6.
 */
package tacx.unified.communication.datamessages.genius;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.Required;
import lormetra.rs.antbytes.U16BIT;
import lormetra.rs.antbytes.U8BIT;

/**
 * Application data page 0xad, subpage 2 (subpage 1 is SerialData): the application version.
 */
public class GeniusSoftwareVersion {

    @Page(0xad)
    int page;
    @Required(0x2)
    @U8BIT(1)
    int subpage = 0x2;

    @U8BIT(3)
    public int mayor;
    @U8BIT(4)
    public int minor;
    @U16BIT(5)
    public int build;
}
