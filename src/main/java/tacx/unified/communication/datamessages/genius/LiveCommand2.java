/*
 * Builds the second live command, which sets the air factor and the wind speed.
 */
package tacx.unified.communication.datamessages.genius;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.Required;
import lormetra.rs.antbytes.S16BIT;
import lormetra.rs.antbytes.U16BIT;
import lormetra.rs.antbytes.U8BIT;

/**
 * Live command 0xdc subpage 2, the slope mode's air resistance: the air factor in thousandths and
 * the wind speed.
 */
public class LiveCommand2 {

    @Page(0xdc)
    int page;
    @Required(0x2)
    @U8BIT(1)
    int subpage = 0x2;

    /**
     * Unsigned, so an air factor of 0.51 is sent as 510; the range is 0 to 65535.
     */
    @U16BIT(2)
    public int airFactor;
    /**
     * Signed 16 bits, so a negative wind speed can be sent.
     */
    @S16BIT(4)
    public int windSpeed;

    public LiveCommand2(int airFactor, int windSpeed) {
        this.airFactor = airFactor;
        this.windSpeed = windSpeed;
    }
}
