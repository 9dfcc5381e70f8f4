/*
 * Maps common page 81. Byte 1 and the supplemental software revision at byte 2 default to 0xFF,
 * byte 3 is unmapped, and the serial number is at offsets 4..7.
 */
package tacx.unified.communication.datamessages.fec;

import lormetra.rs.antbytes.LSBU32BIT;
import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.U8BIT;

/**
 * Common page 81, product information. The serial number is 32 bits, least significant byte
 * first.
 */
public class ProductInformation {
    @Page(81)
    int page;

    @U8BIT(1) public int reserved1 = 0xFF;
    @U8BIT(2) public int softwareRevisionSupplemental = 0xFF;
    @LSBU32BIT(4) public int serialNumber;

    public ProductInformation() {
    }

    /**
     * Sets only the serial number; both single bytes stay 0xFF.
     */
    public ProductInformation(int serialNumber) {
        this.serialNumber = serialNumber;
    }
}
