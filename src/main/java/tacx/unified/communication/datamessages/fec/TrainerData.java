/*
 * Maps FE-C page 25. Cadence is one byte at offset 2, power is 12 bits starting at byte 5, and two
 * status flags come from byte 6. Byte 1 and bytes 3..4 are not read.
 */
package tacx.unified.communication.datamessages.fec;

import lormetra.rs.antbytes.LSBUXBIT;
import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.U8BIT;

/**
 * Page 25, specific trainer data. Power is 12 bits: byte 5 and the low nibble of byte 6. The
 * trainer status bits in the high nibble of byte 6 are 1 when the trainer asks for it.
 */
public class TrainerData {
    @Page(25)
    int page;

    @U8BIT(2) public int cadence;
    /**
     * Byte 5 gives the low 8 bits and the low nibble of byte 6 the high 4, so 0x2C with a nibble
     * of 0x1 gives 0x12C, which is 300 W.
     */
    @LSBUXBIT(bitLength = 12, startBit = 0, value = 5)
    public int instantaneousPower;
    /**
     * Bits 5 and 6 of byte 6 lie in its high nibble, apart from the power bits.
     */
    @LSBUXBIT(bitLength = 1, startBit = 5, value = 6)
    public int bicycleResistanceCalibrationRequired;
    @LSBUXBIT(bitLength = 1, startBit = 6, value = 6)
    public int userConfigurationRequired;
}
