/*
 * Carries only op code 3 at offset 0, with no parameters.
 */
package tacx.unified.communication.datamessages.dfu;

import lormetra.rs.antbytes.Page;

/**
 * Secure DFU control point op code 3: the device answers with the offset and CRC32 of the current
 * object (ObjectChecksum).
 */
public class RequestChecksum {

    @Page(3) int operation;
}
