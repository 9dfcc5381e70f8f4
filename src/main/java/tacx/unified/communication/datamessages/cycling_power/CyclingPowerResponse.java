/*
 * Maps the first three bytes of a control point response: the 0x20 op code, the op code of the
 * request it answers, and the result code.
 */
package tacx.unified.communication.datamessages.cycling_power;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.U8BIT;

/**
 * Op code 0x20 on the cycling power control point: the answer to the request with op code
 * requestCode. Result 1 is success.
 */
public class CyclingPowerResponse {
    @Page(0x20)
    int page;
    @U8BIT(1)
    public int requestCode;
    @U8BIT(2)
    public int resultCode;
}
