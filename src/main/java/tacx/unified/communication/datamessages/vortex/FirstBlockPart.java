/*
 * Describes the header of a firmware block, sent as page 188 with subpage 49, carrying the program
 * address, byte count and block sequence. VortexFirmwareBlock builds one and encodes it into its
 * first bytes.
 */
package tacx.unified.communication.datamessages.vortex;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.Required;
import lormetra.rs.antbytes.U16BIT;
import lormetra.rs.antbytes.U8BIT;
import lormetra.rs.antbytes.UXBIT;

public class FirstBlockPart {

    @Page(188)
    public int page = 188;

    @Required(49)
    @U8BIT(1)
    public int subpage = 49;

    @UXBIT(bitLength = 24, value = 2)
    public long progAddress;

    @U8BIT(5)
    public int nrOfBytes;

    @U16BIT(6)
    public long blockSequence;

    public FirstBlockPart() {

    }

    public FirstBlockPart(long progAddress, int nrOfBytes, long sequence) {
        this.progAddress = progAddress;
        // Stored as one less than the value given, so passing 16 encodes 15.
        this.nrOfBytes = nrOfBytes - 1;
        this.blockSequence = sequence;
    }

}
