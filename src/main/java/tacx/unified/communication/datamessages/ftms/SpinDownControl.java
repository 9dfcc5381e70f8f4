/*
 * Builds the spin down control write: the op code, then one control byte.
 */
package tacx.unified.communication.datamessages.ftms;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.U8BIT;

/**
 * Op code 0x13. Control 1 starts the spin down, 2 ignores it. The machine answers with a
 * SpindownControlResponse.
 */
public class SpinDownControl implements FitnessMachineControlPointProcedure {
    @Page(0x13)
    int page = 0x13;
    /**
     * One byte, 0 to 255: new SpinDownControl(1) goes out as 0x13 0x01.
     */
    @U8BIT(1)
    int control;

    public SpinDownControl(int control) {
        this.control = control;
    }

    @Override
    public int getOperation() {
        return page;
    }

    @Override
    public String toString() {
        return "SpinDownControl{" +
                "page=" + page +
                ", control=" + control +
                '}';
    }
}
