/*
 * Unlike the bootloader messages, page has no initial value; the mayor and minor bytes sit at 1
 * and 2, and build spans bytes 3-4.
 */
package tacx.unified.communication.datamessages.vortex;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.U16BIT;
import lormetra.rs.antbytes.U8BIT;

/**
 * Application page 2: the application version.
 */
public class SoftwareVersion {

    @Page(2)
    int page;

    @U8BIT(1)
    public int mayor;

    @U8BIT(2)
    public int minor;

    @U16BIT(3)
    public int build;
}
