/*
 * Builds FE-C page 49. Bytes 1..5 are filled with 0xFF and the target power is at offsets 6..7,
 * least significant byte first. The class is marked @Sample, so a newer target replaces one still
 * waiting.
 */
package tacx.unified.communication.datamessages.fec;

import lormetra.rs.antbytes.LSBU16BIT;
import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.U8BIT;

import tacx.unified.communication.datamessages.Sample;

/**
 * Page 49. The target power is in steps of 0.25 W, so 200 means 50 W.
 */
@Sample
public class TargetPower {
    @Page(49)
    int page;

    @U8BIT(1) public int reserved1 = 0xFF;
    @U8BIT(2) public int reserved2 = 0xFF;
    @U8BIT(3) public int reserved3 = 0xFF;
    @U8BIT(4) public int reserved4 = 0xFF;
    @U8BIT(5) public int reserved5 = 0xFF;
    @LSBU16BIT(6) public int targetPower;

    public TargetPower() {
    }

    /**
     * Takes 0.25 W steps, so 250 W is passed as 1000 and goes out as E8 03.
     */
    public TargetPower(int targetPower) {
        this.targetPower = targetPower;
    }
}
