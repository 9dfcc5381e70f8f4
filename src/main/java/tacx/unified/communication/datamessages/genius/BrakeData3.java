/*
 * Decodes the brake alarm byte into a 3-bit temperature level and four single-bit alarms.
 */
package tacx.unified.communication.datamessages.genius;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.Required;
import lormetra.rs.antbytes.U8BIT;
import lormetra.rs.antbytes.UXBIT;

/**
 * Brake data page 0xdd, subpage 3: the alarm bits of byte 2. overTemperature is a level (0 = OK),
 * the others are single bits.
 */
public class BrakeData3 {

    @Page(0xdd)
    int page;
    @Required(0x3)
    @U8BIT(1)
    int subpage = 0x3;

    /**
     * Byte 2 = 0x1A gives overTemperature 2, overVoltage 1 and underCurrent 1; bit 7 is not
     * mapped.
     */
    @UXBIT(value = 2, startBit = 0, bitLength = 3)
    public int overTemperature;
    @UXBIT(value = 2, startBit = 3, bitLength = 1)
    public int overVoltage;
    @UXBIT(value = 2, startBit = 4, bitLength = 1)
    public int underCurrent;
    @UXBIT(value = 2, startBit = 5, bitLength = 1)
    public int mainOverCurrent;
    @UXBIT(value = 2, startBit = 6, bitLength = 1)
    public int motorOverCurrent;
}
