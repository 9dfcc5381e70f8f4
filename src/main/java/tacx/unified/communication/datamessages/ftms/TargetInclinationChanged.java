/*
 * Maps only the op code byte of this status.
 */
package tacx.unified.communication.datamessages.ftms;

import lormetra.rs.antbytes.Page;

/**
 * Fitness machine status op code 0x06: the target inclination changed.
 */
public class TargetInclinationChanged {
    @Page(0x06)
    int page;
}
