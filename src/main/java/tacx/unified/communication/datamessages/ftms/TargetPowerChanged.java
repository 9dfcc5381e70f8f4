/*
 * Maps only the op code byte of this status.
 */
package tacx.unified.communication.datamessages.ftms;

import lormetra.rs.antbytes.Page;

/**
 * Fitness machine status op code 0x08: the target power changed.
 */
public class TargetPowerChanged {
    @Page(0x08)
    int page;
}
