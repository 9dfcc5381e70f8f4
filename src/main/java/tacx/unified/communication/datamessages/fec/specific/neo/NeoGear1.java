/*
 * Holds the field layout of page 245: three front and five rear gear values, each six bits wide,
 * at consecutive start bits under offset 2, plus the front and rear sprocket counts as the low and
 * high nibbles under offset 1. The annotated public fields carry the values, and equals compares
 * all of them together with the page number.
 */
package tacx.unified.communication.datamessages.fec.specific.neo;

import lormetra.rs.antbytes.LSBUXBIT;
import lormetra.rs.antbytes.Page;

import tacx.unified.communication.datamessages.Sample;

/**
 * NEO specific message "Neo Gear1"
 *
 */
@Sample
public class NeoGear1 {

    @Page(245) int page = 245;

    /**
     * Eight fields step by 6 from start bit 0 to 42 and fill 48 bits, so rearGear5 occupies bits
     * 42 through 47.
     */
    @LSBUXBIT( value = 2, bitLength = 6, startBit = 0  ) public int frontGear1;
    @LSBUXBIT( value = 2, bitLength = 6, startBit = 6  ) public int frontGear2;
    @LSBUXBIT( value = 2, bitLength = 6, startBit = 12 ) public int frontGear3;
    @LSBUXBIT( value = 2, bitLength = 6, startBit = 18 ) public int rearGear1;
    @LSBUXBIT( value = 2, bitLength = 6, startBit = 24 ) public int rearGear2;
    @LSBUXBIT( value = 2, bitLength = 6, startBit = 30 ) public int rearGear3;
    @LSBUXBIT( value = 2, bitLength = 6, startBit = 36 ) public int rearGear4;
    @LSBUXBIT( value = 2, bitLength = 6, startBit = 42 ) public int rearGear5;
    /* Extra data extracted from existing bits */
    /** Number of front sprockets. */
    @LSBUXBIT( value = 1, bitLength = 4, startBit = 0  ) public int numberOfFrontSprockets;
    /** Number of rear sprockets. */
    @LSBUXBIT( value = 1, bitLength = 4, startBit = 4  ) public int numberOfRearSprockets;

    @Override
    public boolean equals(final Object obj) {
        // Are they both the same class
        if (obj instanceof NeoGear1) {
            // A null argument fails instanceof and returns false through the else branch.
            final NeoGear1 neoGear = (NeoGear1) obj;
            // Return we have something to compare
            return this.page == neoGear.page && this.numberOfFrontSprockets == neoGear.numberOfFrontSprockets &&
                   this.numberOfRearSprockets == neoGear.numberOfRearSprockets && this.frontGear1 == neoGear.frontGear1 &&
                   this.frontGear2 == neoGear.frontGear2 && this.frontGear3 == neoGear.frontGear3 &&
                   this.rearGear1  == neoGear.rearGear1  && this.rearGear2  == neoGear.rearGear2 &&
                   this.rearGear3  == neoGear.rearGear3  && this.rearGear4  == neoGear.rearGear4 &&
                   this.rearGear5  == neoGear.rearGear5;
        } else {
            // Must be different classes
            return false;
        }
    }
}
