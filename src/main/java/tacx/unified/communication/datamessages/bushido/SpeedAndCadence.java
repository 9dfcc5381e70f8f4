/*
 * Maps brake page 1: a 16-bit speed at offset 1, then one byte each for cadence and balance.
 */
package tacx.unified.communication.datamessages.bushido;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.U16BIT;
import lormetra.rs.antbytes.U8BIT;

/**
 * Brake page 1. Speed is in 0.1 km/h, so speed / 36 gives m/s.
 */
public class SpeedAndCadence {

    @Page(1) int page;

    /**
     * In units of 0.1 km/h, so 360 is 36.0 km/h, and 360 / 36 gives 10 m/s.
     */
    @U16BIT(1) public int speed;
    @U8BIT(3) public int cadence;
    @U8BIT(4) public int balance;
}
