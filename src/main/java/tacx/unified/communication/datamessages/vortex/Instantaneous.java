/*
 * Decodes page 0 of the trainer's instantaneous data: cadence, distance, power, speed and status
 * bits, each packed at the bit positions its annotation gives. The two status fields are kept as
 * raw integers, and the getters turn them into enum values through each enum's fromInt lookup. The
 * virtual-speed flag is likewise stored as 0 or 1 behind boolean accessors.
 */
package tacx.unified.communication.datamessages.vortex;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.U16BIT;
import lormetra.rs.antbytes.U8BIT;
import lormetra.rs.antbytes.UXBIT;

public class Instantaneous {

    @Page(0)
    int page;

    @U8BIT(7)
    public int cadence;

    @UXBIT(bitLength = 6, startBit = 24)
    public int verCount;

    @U16BIT(5)
    public int distance;

    @UXBIT(bitLength = 2, startBit = 9)
    int calibrationStatus;

    @UXBIT(bitLength = 2, startBit = 11)
    public int errorStatus;

    @UXBIT(bitLength = 11, startBit = 13)
    public int power;

    @UXBIT(bitLength = 10, startBit = 30)
    public int speed;

    @UXBIT(startBit = 8)
    int virtualSpeedStatus;

    /**
     * Returns null when the stored 2-bit value is 3, because no ErrorStatus constant matches it.
     */
    public ErrorStatus getErrorStatus() {
        return ErrorStatus.fromInt(errorStatus);
    }

    public CalibrationStatus getCalibrationStatus() {
        return CalibrationStatus.fromInt(calibrationStatus);
    }

    public void setCalibrationStatus(CalibrationStatus calibrationStatus) {
        this.calibrationStatus = calibrationStatus.intValue();
    }

    /**
     * Any non-zero stored value reads as true.
     */
    public boolean getVirtualSpeedStatus() {
        return virtualSpeedStatus != 0;
    }

    public void setVirtualSpeedStatus(boolean isVirtual) {
        virtualSpeedStatus = isVirtual ? 1 : 0;
    }


    public enum ErrorStatus {
        NO_ERROR(0), NONE_CRITICAL_ERROR(1), CRITICAL_ERROR(2);

        final int errorStatus;

        int intValue() {
            return errorStatus;
        }

        ErrorStatus(int errorStatus) {
            this.errorStatus = errorStatus;
        }

        /**
         * Scans values() in order; input that matches no constant yields null, so callers must
         * handle that case.
         */
        static ErrorStatus fromInt(int i) {
            for (ErrorStatus s : ErrorStatus.values()) {
                if (s.errorStatus == i) return s;
            }
            return null;
        }
    }

    // status of the last calibration
    public enum CalibrationStatus {
        NO_CAL(0), CAL_RUN(1), CAL_NEW(2), CAL_FAIL(3);

        final int status;

        int intValue() {
            return status;
        }

        CalibrationStatus(int status) {
            this.status = status;
        }

        /**
         * The four constants cover every value a 2-bit field can hold, so a decoded status always
         * maps to a constant.
         */
        static CalibrationStatus fromInt(int i) {
            for (CalibrationStatus s : CalibrationStatus.values()) {
                if (s.status == i) return s;
            }
            return null;
        }
    }

}
