/*
 * Matches byte 0 = 2 exactly; apart from that byte, only the heart rate byte is mapped.
 */
package tacx.unified.communication.datamessages.hr;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.U8BIT;

/**
 * Heart rate page 2, sent while the page change toggle (bit 7 of byte 0) is clear. Byte 7 holds
 * the computed heart rate in bpm on every page.
 */
public class HrPage2 {
    @Page(2)
    int page;

    @U8BIT(7) public int computedHeartRate;
}
