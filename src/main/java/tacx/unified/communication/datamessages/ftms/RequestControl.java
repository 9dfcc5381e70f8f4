/*
 * Builds the control point write that asks for control. getOperation returns the preset op code 0,
 * so the answer can be matched.
 */
package tacx.unified.communication.datamessages.ftms;

import lormetra.rs.antbytes.Page;

/**
 * Op code 0x00, asks for control of the machine. The response result 1 grants it.
 */
public class RequestControl implements FitnessMachineControlPointProcedure {

    @Page(0x00)
    int page = 0x00;

    @Override
    public int getOperation() {
        return page;
    }

    @Override
    public String toString() {
        return "RequestControl{" +
                "page=" + page +
                '}';
    }
}
