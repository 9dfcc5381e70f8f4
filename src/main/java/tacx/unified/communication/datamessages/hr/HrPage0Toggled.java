/*
 * Decodes the same data as HrPage0; only the computed heart rate in byte 7 is mapped.
 */
package tacx.unified.communication.datamessages.hr;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.U8BIT;

/**
 * Heart rate page 0 with the page change toggle (bit 7 of byte 0) set, so byte 0 is 128.
 */
public class HrPage0Toggled {
    @Page(128)
    int page;

    @U8BIT(7) public int computedHeartRate;
}
