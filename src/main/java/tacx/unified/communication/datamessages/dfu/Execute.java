/*
 * Carries only op code 4 at offset 0, with no parameters.
 */
package tacx.unified.communication.datamessages.dfu;

import lormetra.rs.antbytes.Page;

/**
 * Secure DFU control point op code 4: the device checks and stores the current object.
 */
public class Execute {

    @Page(4) int operation;
}
