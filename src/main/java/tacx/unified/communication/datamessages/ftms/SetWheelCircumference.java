/*
 * Encodes the wheel setting request with op code 0x12, sending the value in tenths as an unsigned
 * 16-bit field.
 */
package tacx.unified.communication.datamessages.ftms;

import lormetra.rs.antbytes.LSBU16BIT;
import lormetra.rs.antbytes.Page;

import tacx.unified.communication.datamessages.Sample;

@Sample
public class SetWheelCircumference implements FitnessMachineControlPointProcedure {
    static final int RESOLUTION = 10;

    @Page(0x12)
    int page = 0x12;

    @LSBU16BIT(1)
    int diameter;

    public SetWheelCircumference(double diameter) {
        // Multiplies by ten and truncates, so 2096.5 gives 20965; values up to 6553.5 fit the
        // unsigned 16-bit field.
        this.diameter = (int) (diameter * RESOLUTION);
    }

    @Override
    public int getOperation() {
        return page;
    }

    @Override
    public String toString() {
        return "SetWheelCircumference{" +
                "page=" + page +
                ", diameter=" + diameter +
                '}';
    }
}
