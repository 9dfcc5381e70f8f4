/*
 * Decodes the live brake values: speed, cadence and power.
 */
package tacx.unified.communication.datamessages.genius;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.Required;
import lormetra.rs.antbytes.S16BIT;
import lormetra.rs.antbytes.U16BIT;
import lormetra.rs.antbytes.U8BIT;

/**
 * Brake data page 0xdd, subpage 1. Speed is in 0.1 km/h, so speed / 36 gives m/s. Power is
 * signed: the motor brake can also drive the wheel.
 */
public class BrakeData1 {

    @Page(0xdd)
    int page;
    @Required(0x1)
    @U8BIT(1)
    int subpage = 0x1;

    /**
     * Raw 360 is 36.0 km/h, which is 10 m/s.
     */
    @U16BIT(2)
    public int speed;
    @U8BIT(4)
    public int cadence;
    /**
     * Signed 16 bits, -32768 to 32767; negative while the brake drives the wheel.
     */
    @S16BIT(5)
    public int power;
}
