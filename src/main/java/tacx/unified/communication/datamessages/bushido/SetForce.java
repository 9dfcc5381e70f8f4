/*
 * Builds command page 1. It writes a signed 16-bit force at offset 1, taken from the constructor.
 */
package tacx.unified.communication.datamessages.bushido;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.S16BIT;

/**
 * Command page 1: the resistance force the brake has to apply.
 */
public class SetForce {

    @Page(1) int page;

    @S16BIT(1) public int force;

    public SetForce(int force) {
        this.force = force;
    }
}
