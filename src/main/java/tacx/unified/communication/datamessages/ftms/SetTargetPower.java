/*
 * Builds the control point write that sets a target power: op code 5, then the watts.
 */
package tacx.unified.communication.datamessages.ftms;

import lormetra.rs.antbytes.LSBS16BIT;
import lormetra.rs.antbytes.Page;

import tacx.unified.communication.datamessages.Sample;

@Sample
public class SetTargetPower implements FitnessMachineControlPointProcedure {
    @Page(5)
    int page = 0x05;
    /**
     * Watts, signed 16 bits.
     */
    @LSBS16BIT(1)
    int power;

    public SetTargetPower(int power) {
        this.power = power;
    }

    @Override
    public int getOperation() {
        return page;
    }

    @Override
    public String toString() {
        return "SetTargetPower{" +
                "page=" + page +
                ", power=" + power +
                '}';
    }
}
