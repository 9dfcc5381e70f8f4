/*
 * Decodes the distance counter of the brake from bytes 2 to 5.
 */
package tacx.unified.communication.datamessages.genius;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.Required;
import lormetra.rs.antbytes.U32BIT;
import lormetra.rs.antbytes.U8BIT;

/**
 * Brake data page 0xdd, subpage 2: distance in meters.
 */
public class BrakeData2 {

    @Page(0xdd)
    int page;
    @Required(0x2)
    @U8BIT(1)
    int subpage = 0x2;

    @U32BIT(2)
    public int distance;
}
