/*
 * Builds the control point reset write: a single op code byte, preset to 1, which getOperation
 * returns so the response can be matched.
 */
package tacx.unified.communication.datamessages.ftms;

import lormetra.rs.antbytes.Page;

/**
 * Op code 0x01 on the control point. The machine status uses the same code to report a reset,
 * which ends the control.
 */
public class Reset implements FitnessMachineControlPointProcedure {

    @Page(0x01)
    int page = 0x01;

    @Override
    public int getOperation() {
        return page;
    }

    @Override
    public String toString() {
        return "Reset{" +
                "page=" + page +
                '}';
    }
}
