/*
 * Builds FE-C page 48. Bytes 1..6 are filled with 0xFF and the resistance byte is at offset 7. The
 * class is marked @Sample, so only the newest resistance waits to be sent.
 */
package tacx.unified.communication.datamessages.fec;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.U8BIT;

import tacx.unified.communication.datamessages.Sample;

/**
 * Page 48. The total resistance is in steps of 0.5 %, so 200 means 100 %.
 */
@Sample
public class BasicResistance {
    @Page(48)
    int page;

    /**
     * Defaults to 0xFF in every reserved byte, so a new object already holds filler.
     */
    @U8BIT(1) public int reserved1 = 0xFF;
    @U8BIT(2) public int reserved2 = 0xFF;
    @U8BIT(3) public int reserved3 = 0xFF;
    @U8BIT(4) public int reserved4 = 0xFF;
    @U8BIT(5) public int reserved5 = 0xFF;
    @U8BIT(6) public int reserved6 = 0xFF;
    @U8BIT(7) public int totalResistance;

    public BasicResistance() {
    }

    /**
     * Takes 0.5 % steps, so 50 % is passed as 100. The value must fit in one byte.
     */
    public BasicResistance(int totalResistance) {
        this.totalResistance = totalResistance;
    }
}
