/*
 * Builds the power mode live command. The mode is preset to 1, so only the power must be given.
 */
package tacx.unified.communication.datamessages.genius;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.Required;
import lormetra.rs.antbytes.U16BIT;
import lormetra.rs.antbytes.U8BIT;

/**
 * Live command 0xdc subpage 1 in power mode (mode 1): the target power in watt.
 */
public class LiveCommand1Watt {

    @Page(0xdc)
    int page;
    @Required(0x1)
    @U8BIT(1)
    int subpage = 0x1;

    @U8BIT(2)
    int mode = 1;
    /**
     * Unsigned 16 bits, 0 to 65535 W.
     */
    @U16BIT(3)
    public int power;

    public LiveCommand1Watt(int power) {
        this.power = power;
    }
}
