/*
 * Maps brake page 4. It reads a one-byte calibration status at offset 1 and a 16-bit calibration
 * value at offset 2.
 */
package tacx.unified.communication.datamessages.bushido;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.U16BIT;
import lormetra.rs.antbytes.U8BIT;

/**
 * Brake page 4. The status is a BushidoCalibrationStatus code; the value is the friction value
 * that comes with WCAL_FRICTION_VALUE.
 */
public class BrakeStatus {

    @Page(4) int page;

    @U8BIT(1) public int calibrationStatus;
    @U16BIT(2) public int calibrationValue;
}
