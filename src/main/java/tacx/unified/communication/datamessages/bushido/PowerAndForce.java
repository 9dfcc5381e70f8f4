/*
 * Maps brake page 2 as two signed 16-bit values: power at offset 1 and measured force at offset 3.
 */
package tacx.unified.communication.datamessages.bushido;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.S16BIT;

/**
 * Brake page 2. Both values are signed: the motor brake can also drive the wheel.
 */
public class PowerAndForce {

    @Page(2) int page;

    @S16BIT(1) public int power;
    @S16BIT(3) public int measuredForce;
}
