/*
 * Holds a three-byte reply made of a response code, the code of the request it answers, and a
 * status. The bytes are kept as raw integers, and the getters turn them into enums.
 */
package tacx.unified.communication.datamessages.dfu;

import lormetra.rs.antbytes.U8BIT;

public class Response {

    @U8BIT(0) public int responseCode;
    @U8BIT(1) public int requestCode;
    @U8BIT(2) public int responseStatus;

    public Response() {

    }

    /**
     * Sets only the response code; the request code and status stay 0, which getRequestCode reads
     * as DFU_UNKNOWN and getResponseStatus reads as null.
     */
    public Response(Operation responseCode) {
        this.responseCode = responseCode.intValue();
    }

    public Response(Operation responseCode, Operation requestCode, OperationStatus responseStatus) {
        this.responseCode = responseCode.intValue();
        this.requestCode = requestCode.intValue();
        this.responseStatus = responseStatus.intValue();
    }

    public Operation getResponseCode() {
        return Operation.getOperation(responseCode);
    }

    public Operation getRequestCode() {
        return Operation.getOperation(requestCode);
    }

    public OperationStatus getResponseStatus() {
        return OperationStatus.getOperationStatus(responseStatus);
    }

}
