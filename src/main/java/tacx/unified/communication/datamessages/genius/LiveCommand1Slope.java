/*
 * Builds the slope mode live command from a slope and a rider weight.
 */
package tacx.unified.communication.datamessages.genius;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.Required;
import lormetra.rs.antbytes.S16BIT;
import lormetra.rs.antbytes.U8BIT;

/**
 * Live command 0xdc subpage 1 in slope mode (mode 0): the slope in 0.1 % and the weight in kg.
 */
public class LiveCommand1Slope {

    @Page(0xdc)
    int page;
    @Required(0x1)
    @U8BIT(1)
    int subpage = 0x1;

    @U8BIT(2)
    int mode = 0;
    /**
     * 5 % is sent as 50 and -3.5 % as -35; the range is -32768 to 32767.
     */
    @S16BIT(3)
    public int slope;
    /**
     * One byte, so 0 to 255 kg.
     */
    @U8BIT(5)
    public int weight;

    public LiveCommand1Slope(int slope, int weight) {
        this.slope = slope;
        this.weight = weight;
    }
}
