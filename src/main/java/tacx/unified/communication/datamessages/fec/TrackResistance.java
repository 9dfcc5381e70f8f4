/*
 * Holds a track-resistance page and converts between the raw slope and rolling-resistance fields
 * and real values; every field that is not set stays all-ones.
 */
package tacx.unified.communication.datamessages.fec;

import lormetra.rs.antbytes.LSBU16BIT;
import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.U8BIT;

import tacx.unified.communication.datamessages.Sample;

@Sample
public class TrackResistance {
    @Page(51)
    int page;

    @U8BIT(1) public int reserved1 = 0xFF;
    @U8BIT(2) public int reserved2 = 0xFF;
    @U8BIT(3) public int reserved3 = 0xFF;
    @U8BIT(4) public int reserved4 = 0xFF;
    @LSBU16BIT(5) public int slope = 0xFFFF;
    @U8BIT(7) public int rollingResistance = 0xFF;

    public void setSlopePercentage(double slopePercentage) {
        // Offsets by 200 and scales by 100 so that negative grades fit an unsigned field. 5%
        // becomes 20500 and -3.5% becomes 19650. The cast truncates toward zero.
        slope = (int) ((slopePercentage + 200.0) * 100.0);
    }

    public double getSlopePercentage() {
        return (double) slope / 100.0 - 200.0;
    }

    public double getRollingResistance() {
        // One raw unit is 0.00005, so a raw 80 gives 0.004. The setter reverses this with the same
        // truncating cast.
        return ((double) rollingResistance) * 5.0 / 100000.0;
    }

    public void setRollingResistance(double rollingResistance) {
        this.rollingResistance =(int) ((100000.0 * rollingResistance) / 5.0);
    }
}
