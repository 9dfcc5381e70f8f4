/*
 * Holds a common-data page with two subpage selectors and two 16-bit data fields, and reads a
 * temperature from whichever field a selector equal to 1 points to.
 */
package tacx.unified.communication.datamessages.fec;

import lormetra.rs.antbytes.LSBU16BIT;
import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.U8BIT;

public class CommonData {
    @Page(84)
    int page;

    @U8BIT(2)
    int subpage1;

    @U8BIT(3)
    int subpage2;

    @LSBU16BIT(4)
    public int datafield1;

    @LSBU16BIT(6)
    public int datafield2;


    public boolean hasTemperature() {
        return subpage1 == 1 || subpage2 == 1;

    }

    /**
     * Scaled by 1/100, so a raw 2150 gives 21.5. subpage1 wins when both selectors are 1, and NaN
     * is returned when neither is.
     */
    public double getTemperature() {
        if (subpage1 == 1) return ((double)datafield1) / 100.0;
        if (subpage2 == 1) return ((double)datafield2) / 100.0;
        return Double.NaN;

    }

}
