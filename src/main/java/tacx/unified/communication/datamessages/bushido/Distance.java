/*
 * Maps brake page 3 as one unsigned 32-bit distance, read from offset 1 into an int.
 */
package tacx.unified.communication.datamessages.bushido;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.U32BIT;

/**
 * Brake page 3: distance in meters.
 */
public class Distance {

    @Page(3) int page;

    @U32BIT(1) public int distance;
}
