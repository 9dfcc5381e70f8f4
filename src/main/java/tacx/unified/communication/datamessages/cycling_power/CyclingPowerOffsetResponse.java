/*
 * Reads the offset carried in a control point response to the offset compensation request. isValid
 * accepts the response only when the page byte is 0x20 and the offset at offsets 3..4 was actually
 * filled in.
 */
package tacx.unified.communication.datamessages.cycling_power;

import lormetra.rs.antbytes.LSBS16BIT;
import lormetra.rs.antbytes.Page;

/**
 * The response to start offset compensation (request code 0x0C). On success the signed 16-bit
 * offset follows the result code.
 */
public class CyclingPowerOffsetResponse {
    /**
     * Lies outside the signed 16-bit range -32768..32767, so no decoded offset can equal it.
     */
    private static final int NO_VALUE = Integer.MIN_VALUE;

    @Page(0x20)
    int page;
    /**
     * Keeps NO_VALUE when the response is too short to hold an offset.
     */
    @LSBS16BIT(3)
    public int calibrationValue = NO_VALUE;

    /**
     * True for a control point response that holds an offset. The caller checks request and
     * result code through CyclingPowerResponse.
     */
    public boolean isValid() {
        // Both checks are needed: a short response leaves calibrationValue at NO_VALUE even when
        // the page byte is right.
        return page == 0x20 && calibrationValue != NO_VALUE;
    }
}
