/*
 * Decodes the same data as HrPage1; only the computed heart rate in byte 7 is mapped.
 */
package tacx.unified.communication.datamessages.hr;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.U8BIT;

/**
 * Heart rate page 1 with the page change toggle (bit 7 of byte 0) set, so byte 0 is 129.
 */
public class HrPage1Toggled {
    @Page(129)
    int page;

    @U8BIT(7) public int computedHeartRate;
}
