/*
 * Builds a data-page request. The constructors set the requested page and choose between a plain
 * transmit count and the acknowledge bit, which share one byte.
 */
package tacx.unified.communication.datamessages.fec;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.U8BIT;
import lormetra.rs.antbytes.UXBIT;

public class RequestDataPage {
    private static final int DEFAULT_TRANSMIT_TIMES = 1;

    @Page(70)
    int page;

    @U8BIT(1) public int reserved1 = 0xFF;
    @U8BIT(2) public int reserved2 = 0xFF;
    @U8BIT(3) public int descriptorByte1 = 0xFF;
    @U8BIT(4) public int descriptorByte2 = 0xFF;
    /**
     * Seven bits starting at bit 1, sharing its byte with the 1-bit acknowledge flag at bit 0, so
     * the count ranges from 0 to 127.
     */
    @UXBIT(bitLength = 7, startBit = 1, value = 0x05)
    public int numberOfTimesToTransmit = DEFAULT_TRANSMIT_TIMES;
    @UXBIT(bitLength = 1, startBit = 0, value = 0x05)
    public int acknowledge = 0; // false
    @U8BIT(6) public int requestPage;
    @U8BIT(7) public int commandType = 0x01;

    /**
     * Leaves requestPage at 0, the transmit count at 1 and acknowledge off.
     */
    public RequestDataPage() {

    }

    public RequestDataPage(int requestPage) {
        this(requestPage, false);
    }

    public RequestDataPage(int requestPage, boolean acknowledge) {
        this.requestPage = requestPage;
        // When acknowledgement is requested, the count is set to 0 and the flag to 1; otherwise
        // the count is 1 and the flag 0.
        this.numberOfTimesToTransmit = acknowledge ? 0 : 1;
        this.acknowledge = acknowledge ? 1 : 0;
    }

    public RequestDataPage(int requestPage, int subPage, boolean acknowledge) {
        this.requestPage = requestPage;
        this.numberOfTimesToTransmit = acknowledge ? 0 : 1;
        this.acknowledge = acknowledge ? 1 : 0;
        // The sub-page goes into the first descriptor byte, and the second stays 0xFF.
        this.descriptorByte1 = subPage;
    }
}
