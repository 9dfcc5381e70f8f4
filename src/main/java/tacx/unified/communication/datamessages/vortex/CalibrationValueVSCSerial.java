/*
 * Holds page 3 of the trainer data: a signed 8-bit calibration value and a 16-bit serial, each
 * placed by its byte annotation. Only the calibration value has accessors.
 */
package tacx.unified.communication.datamessages.vortex;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.S8BIT;
import lormetra.rs.antbytes.U16BIT;

public class CalibrationValueVSCSerial {

    @Page(3)
    int page;

    @U16BIT(6)
    public int vscSerial;

    @S8BIT(5)
    int calibrationValue;

    public int getCalibrationValue() {
        return calibrationValue;
    }

    public void setCalibrationValue(int calibrationValue) {
        this.calibrationValue = calibrationValue;
    }
}
