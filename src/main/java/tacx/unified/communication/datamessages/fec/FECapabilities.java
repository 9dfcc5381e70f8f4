/*
 * Maps FE-C page 54. The maximum resistance is at offsets 5..6, and three mode bits are in byte 7.
 * Bytes 1..4 default to 0xFF.
 */
package tacx.unified.communication.datamessages.fec;

import lormetra.rs.antbytes.LSBU16BIT;
import lormetra.rs.antbytes.LSBUXBIT;
import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.U8BIT;

/**
 * Page 54. Maximum resistance is in newtons; each mode is 1 when the trainer supports it.
 */
public class FECapabilities {
    @Page(54)
    int page;

    @U8BIT(1) public int reserved1 = 0xFF;
    @U8BIT(2) public int reserved2 = 0xFF;
    @U8BIT(3) public int reserved3 = 0xFF;
    @U8BIT(4) public int reserved4 = 0xFF;
    /**
     * Least significant byte first, so D0 07 is 2000 N.
     */
    @LSBU16BIT(5) public int maximumResistance;
    /**
     * Bits 0..2 of byte 7, so a byte of 0x07 means all three modes are supported.
     */
    @LSBUXBIT(bitLength = 1, startBit = 0, value = 7)
    public int basicResistanceMode;
    @LSBUXBIT(bitLength = 1, startBit = 1, value = 7)
    public int targetPowerMode;
    @LSBUXBIT(bitLength = 1, startBit = 2, value = 7)
    public int simulationMode;
}
