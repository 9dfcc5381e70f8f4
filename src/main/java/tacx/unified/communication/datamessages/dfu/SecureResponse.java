/*
 * Maps the three leading bytes of a DFU or boot response. The three-argument constructor builds
 * one directly, which allows a response value to be made without decoding.
 */
package tacx.unified.communication.datamessages.dfu;

import lormetra.rs.antbytes.U8BIT;

/**
 * The head of a response: 0x60 on the secure DFU control point, 0x20 on the secure boot
 * characteristic, then the op code it answers and the status, where 1 is success.
 */
public class SecureResponse {

    /**
     * For example, bytes 60 01 01 mean the secure DFU point answered create object (op code 1)
     * with success.
     */
    @U8BIT(0) public int responseCode;
    @U8BIT(1) public int requestCode;
    @U8BIT(2) public int responseStatus;

    public SecureResponse() {
    }

    public SecureResponse(int responseCode, int requestCode, int responseStatus) {
        this.responseCode = responseCode;
        this.requestCode = requestCode;
        this.responseStatus = responseStatus;
    }
}
