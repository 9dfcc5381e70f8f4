/*
 * Encodes a target-resistance request with op code 4, sending the level in tenths in a single
 * unsigned byte.
 */
package tacx.unified.communication.datamessages.ftms;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.U8BIT;

import tacx.unified.communication.datamessages.Sample;

@Sample
public class SetTargetResistanceLevel implements FitnessMachineControlPointProcedure {
    private static final int RESOLUTION = 10;
    @Page(4)
    int page = 0x04;
    @U8BIT(1)
    int resistance;

    public SetTargetResistanceLevel(double resistance) {
        // Multiplies by ten and truncates, so 7.5 gives 75; only levels that scale to 0–255, that
        // is up to 25.5, fit the one-byte field.
        this.resistance = (int) (resistance * RESOLUTION);
    }

    @Override
    public int getOperation() {
        return page;
    }

    @Override
    public String toString() {
        return "SetTargetResistanceLevel{" +
                "page=" + page +
                ", resistance=" + resistance +
                '}';
    }
}
