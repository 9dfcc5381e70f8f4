/*
 * Maps FE-C page 1. Two one-bit flags sit in byte 1, and the spin-down time is a 16-bit value at
 * offsets 6..7, least significant byte first.
 */
package tacx.unified.communication.datamessages.fec;

import lormetra.rs.antbytes.LSBU16BIT;
import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.UXBIT;

/**
 * Page 1, both the request and the trainer's response. A request with neither flag set ends the
 * calibration. The response carries the spin-down time in ms.
 */
public class CalibrationRequest {
    @Page(1)
    int page;

    /**
     * Spin-down is bit 0 and zero offset is bit 1 of byte 1, so asking for both sets that byte to
     * 0x03.
     */
    @UXBIT(bitLength = 1, startBit = 1, value = 1)
    public int zeroOffsetCalibration;
    @UXBIT(bitLength = 1, startBit = 0, value = 1)
    public int spinDownCalibration;
    @LSBU16BIT(6) public int spinDownTime;
}
