/*
 * Maps only the op code byte; this status has no parameters here.
 */
package tacx.unified.communication.datamessages.ftms;

import lormetra.rs.antbytes.Page;

/**
 * Fitness machine status op code 0xFF: control permission lost.
 */
public class ControlLost {
    @Page(0xFF)
    int page;
}
