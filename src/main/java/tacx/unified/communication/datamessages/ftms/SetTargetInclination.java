/*
 * Encodes a target-inclination request with op code 3, carrying the slope in tenths as a signed
 * 16-bit value, so negative slopes can be sent.
 */
package tacx.unified.communication.datamessages.ftms;

import lormetra.rs.antbytes.LSBS16BIT;
import lormetra.rs.antbytes.Page;

import tacx.unified.communication.datamessages.Sample;

@Sample
public class SetTargetInclination implements FitnessMachineControlPointProcedure {
    private static final int RESOLUTION = 10;

    @Page(3)
    int page = 0x03;
    @LSBS16BIT(1)
    int slope;

    public SetTargetInclination(double slope) {
        // The cast truncates toward zero, so 2.5 gives 25 and -1.25 gives -12.
        this.slope = (int)(slope * RESOLUTION);
    }

    @Override
    public int getOperation() {
        return page;
    }

    @Override
    public String toString() {
        return "SetTargetInclination{" +
                "page=" + page +
                ", slope=" + slope +
                '}';
    }
}
