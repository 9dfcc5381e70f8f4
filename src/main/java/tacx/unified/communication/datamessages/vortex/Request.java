/*
 * Builds page 16, the request sent to the trainer with its serial, calibration and coupling
 * requests, a calibration value and a target power. The setters keep fields in the ranges the
 * encoding expects: power is clamped, the calibration value is stored as an unsigned byte, and
 * choosing a coupling request also sets the padding bits.
 */
package tacx.unified.communication.datamessages.vortex;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.U16BIT;
import lormetra.rs.antbytes.U8BIT;
import lormetra.rs.antbytes.UXBIT;

import tacx.unified.communication.datamessages.Sample;

@Sample
public class Request {

    @Page(16)
    int page;

    @U16BIT(1)
    public int vscSerial;

    @UXBIT(bitLength = 7, startBit = 1, value = 4)
    int calibrationRequestPadding = 127;

    // 0 == no calibration request, 1 == calibration request
    @UXBIT(4)
    int calibrationRequest;

    @U8BIT(3)
    int couplingRequest;

    @U8BIT(5)
    int calibrationValue;

    @U16BIT(6)
    int power;

    public void setCalibrationRequestPadding(int calibrationRequestPadding) {
        this.calibrationRequestPadding = calibrationRequestPadding;
    }

    public void setPower(int power) {
        // Clamps to the range 0 to 990, so -5 becomes 0 and 1200 becomes 990.
        this.power = Math.max(0, Math.min(990, power));
    }

    public int getPower() {
        return power;
    }

    public int getCalibrationValue() {
        // Reads the stored byte as signed, so a stored 200 returns -56 and a stored 100 returns
        // 100.
        return calibrationValue > 127 ? calibrationValue - 256 : calibrationValue;
    }

    public void setCalibrationValue(int value) {
        // Stores a negative value as its two's-complement byte, so -56 is stored as 200.
        calibrationValue = (value >= 0) ? value : value + 256;
    }

    public boolean isCalibrationRequest() {
        return calibrationRequest == 1;
    }

    public void setCalibrationRequest(boolean calibrationRequest) {
        this.calibrationRequest = (calibrationRequest ? 1 : 0);
    }

    public CouplingRequest getCouplingRequest() {
        return CouplingRequest.fromInt(couplingRequest);
    }

    /**
     * Clears the padding bits to 0 for POWER and sets them to 127 for any other request. The
     * request must not be null.
     */
    public void setCouplingRequest(CouplingRequest request) {
        couplingRequest = request.intValue();
        if (request.equals(CouplingRequest.POWER)) {
            calibrationRequestPadding = 0;
        } else {
            calibrationRequestPadding = 127;
        }
    }

    public enum CouplingRequest {

        NONE(0), COUPLING(85), POWER(170);
        int value;

        public int intValue() {
            return value;
        }

        CouplingRequest(int value) {
            this.value = value;
        }

        static CouplingRequest fromInt(int i) {
            for (CouplingRequest s : CouplingRequest.values()) {
                if (s.value == i) return s;
            }
            return null;
        }
    }


}
