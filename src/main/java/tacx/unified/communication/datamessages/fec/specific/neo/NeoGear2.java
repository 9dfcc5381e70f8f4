/*
 * Holds the field layout of page 246: rearGear6 to rearGear12, each six bits wide at consecutive
 * start bits under offset 1. equals compares these seven fields together with the page number.
 */
package tacx.unified.communication.datamessages.fec.specific.neo;

import lormetra.rs.antbytes.LSBUXBIT;
import lormetra.rs.antbytes.Page;

import tacx.unified.communication.datamessages.Sample;

/**
 * NEO specific message "Neo Gear2"
 *
 */
@Sample
public class NeoGear2 {

    @Page(246) int page =246;

    /**
     * Start bits step by 6 from 0 to 36, so the seven fields span 42 bits and rearGear12 ends at
     * bit 41.
     */
    @LSBUXBIT( value = 1, bitLength = 6, startBit = 0  )  public int rearGear6;
    @LSBUXBIT( value = 1, bitLength = 6, startBit = 6  )  public int rearGear7;
    @LSBUXBIT( value = 1, bitLength = 6, startBit = 12 )  public int rearGear8;
    @LSBUXBIT( value = 1, bitLength = 6, startBit = 18 )  public int rearGear9;
    @LSBUXBIT( value = 1, bitLength = 6, startBit = 24 )  public int rearGear10;
    @LSBUXBIT( value = 1, bitLength = 6, startBit = 30 )  public int rearGear11;
    @LSBUXBIT( value = 1, bitLength = 6, startBit = 36 )  public int rearGear12;

    @Override
    public boolean equals(final Object obj) {
        // Are they both the same class
        if (obj instanceof NeoGear2) {
            // A null argument fails instanceof and returns false.
            final NeoGear2 neoGear = (NeoGear2) obj;
            // Return we have something to compare
            return  this.page == neoGear.page && this.rearGear6  == neoGear.rearGear6 &&
                    this.rearGear7  == neoGear.rearGear7 && this.rearGear8  == neoGear.rearGear8 &&
                    this.rearGear9  == neoGear.rearGear9 && this.rearGear10 == neoGear.rearGear10 &&
                    this.rearGear11 == neoGear.rearGear11 && this.rearGear12 == neoGear.rearGear12;
        } else {
            // Must be different classes
            return false;
        }
    }
}
