/*
 * Maps common page 80. Bytes 1..2 default to 0xFF and byte 3 is unmapped. The manufacturer ID at
 * 4..5 and the model number at 6..7 are each least significant byte first.
 */
package tacx.unified.communication.datamessages.fec;

import lormetra.rs.antbytes.LSBU16BIT;
import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.U8BIT;

/**
 * Common page 80, manufacturer's identification. 89 is Tacx, 1 is Garmin.
 */
public class ManufacturerInformation {
    @Page(80)
    int page;

    @U8BIT(1) public int reserved1 = 0xFF;
    @U8BIT(2) public int reserved2 = 0xFF;
    @LSBU16BIT(4) public int manufacturerID;
    @LSBU16BIT(6) public int modelNumber;

    public ManufacturerInformation() {
    }

    /**
     * Leaves the two reserved bytes at 0xFF and sets only the IDs.
     */
    public ManufacturerInformation(int manufacturerID, int modelNumber) {
        this.manufacturerID = manufacturerID;
        this.modelNumber = modelNumber;
    }
}
