/*
 * Decodes the same data as HrPage3; only the computed heart rate in byte 7 is mapped.
 */
package tacx.unified.communication.datamessages.hr;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.U8BIT;

/**
 * Heart rate page 3 with the page change toggle (bit 7 of byte 0) set, so byte 0 is 131.
 */
public class HrPage3Toggled {
    @Page(131)
    int page;

    @U8BIT(7) public int computedHeartRate;
}
