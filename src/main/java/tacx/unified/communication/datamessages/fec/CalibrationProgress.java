/*
 * Holds a calibration-progress page whose fields are tagged with byte and bit positions. An enum
 * turns the two 2-bit condition fields into named states, and getSpeedCondition and
 * getTemperatureCondition both convert through Condition.fromInt.
 */
package tacx.unified.communication.datamessages.fec;

import lormetra.rs.antbytes.LSBU16BIT;
import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.U8BIT;
import lormetra.rs.antbytes.UXBIT;

public class CalibrationProgress {
    @Page(2)
    int page;

    @UXBIT(bitLength = 2, startBit = 0, value = 2)
    public int SpeedCondition;
    @UXBIT(bitLength = 2, startBit = 2, value = 2)
    public int temperatureCondition;
    /**
     * Defaults to 0xFF, and the two 16-bit targets below default to 0xFFFF, so a page whose fields
     * are never assigned carries all-ones in them.
     */
    @U8BIT(3) public int Temperature = 0xFF;
    @UXBIT(bitLength = 1, startBit = 1, value = 1)
    public int zeroOffsetCalibration;
    @UXBIT(bitLength = 1, startBit = 0, value = 1)
    public int spinDownCalibration;
    @LSBU16BIT(4) public int targetSpeed = 0xFFFF;
    @LSBU16BIT(6) public int targetSpinDownTime = 0xFFFF;


    public enum Condition {
        NOT_APPLICABLE(0),
        TOO_LOW(1),
        OK(2),
        TOO_HIGH(3);

        final int con;

        int intValue() {
            return con;
        }

        Condition(int con) {
            this.con = con;
        }

        /**
         * Scans the four constants in order. A 2-bit field holding 0 to 3 always maps to one of
         * them, and any other number yields null. A field left at its Java default of 0 reads as
         * NOT_APPLICABLE.
         */
        static Condition fromInt(int con) {
            for (Condition s: Condition.values()) {
                if (s.con == con) {
                    return s;
                }
            }
            return null;
        }
    }

    public Condition getTemperatureCondition() {
        return Condition.fromInt(temperatureCondition);
    }

    public Condition getSpeedCondition() {
        return Condition.fromInt(SpeedCondition);
    }

}
