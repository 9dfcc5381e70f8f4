/*
 * Decodes a control point answer into the echoed op code and its result.
 */
package tacx.unified.communication.datamessages.ftms;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.U8BIT;

/**
 * Op code 0x80 on the control point: the answer to the request with op code requestCode.
 * Result 1 is success; 2 op code not supported, 3 invalid parameter, 4 operation failed, 5 control
 * not permitted.
 */
public class FTMSResponse {
    @Page(0x80)
    int page;
    /**
     * Equals getOperation of the request sent, for example 5 after a SetTargetPower.
     */
    @U8BIT(1)
    public int requestCode;
    @U8BIT(2)
    public int resultCode;
}
