/*
 * Decodes the brake's calibration report on page 0xdd, subpage 4. It holds a status byte that maps
 * onto CalibrationStatus and a 16-bit calibration value.
 */
package tacx.unified.communication.datamessages.genius;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.Required;
import lormetra.rs.antbytes.U16BIT;
import lormetra.rs.antbytes.U8BIT;

public class BrakeDataCalibration {

    public enum CalibrationStatus {
        STOPPED (0x00),
        STARTED (0x01),
        RUNNING (0x02),
        CALIBRATED (0x03),
        UNCALIBRATED (0x04),
        VALUES_ERROR (0x81),
        CADENCE_ERROR (0x82),
        SPEED_ERROR (0x83),
        TIMEOUT_ERROR (0x84),
        TORQUE_ERROR (0x85);

        private int status;

        CalibrationStatus(int status) {
            this.status = status;
        }

        public int intValue() {
            return status;
        }

        /**
         * Searches the constants one by one. A code with no constant, such as 0x05, returns null,
         * so callers of getCalibrationStatus must handle null.
         */
        public static CalibrationStatus getStatus(int status) {
            for (CalibrationStatus c : CalibrationStatus.values()) {
                if (c.status == (status)) {
                    return c;
                }
            }
            return null;
        }
    }
    @Page(0xdd)
    int page;
    /**
     * Marks subpage 4 as a required value; the initializer sets the same 4 for messages built in
     * code.
     */
    @Required(0x4)
    @U8BIT(1)
    int subpage = 0x4;

    @U8BIT(2)
    public int calibrationStatus;

    @U16BIT(3)
    public int calibrationValue;

    public void setCalibrationStatus(CalibrationStatus command) {
        this.calibrationStatus = command.intValue();
    }

    public CalibrationStatus getCalibrationStatus() {
        return CalibrationStatus.getStatus(this.calibrationStatus);
    }
}
