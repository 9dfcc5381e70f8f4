/*
 * Maps only the op code byte of this status.
 */
package tacx.unified.communication.datamessages.ftms;

import lormetra.rs.antbytes.Page;

/**
 * Fitness machine status op code 0x07: the target resistance level changed.
 */
public class TargetResistanceLevelChanged {
    @Page(0x07)
    int page;
}
