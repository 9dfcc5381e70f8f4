/*
 * Decodes the cycling power measurement characteristic. The flag fields read bits of the 16-bit
 * flags at offsets 0..1, and the instantaneous power is read from offsets 2..3. Every optional
 * field is marked @Dynamic at offset 4 with its flag bit and an order. A field is present only
 * when its flag is set, and present fields follow one another in that order. When a flag is clear,
 * its field keeps its default value.
 */
package tacx.unified.communication.datamessages.cycling_power;

import lormetra.rs.antbytes.Dynamic;
import lormetra.rs.antbytes.Flag;
import lormetra.rs.antbytes.LSBS16BIT;
import lormetra.rs.antbytes.LSBU16BIT;
import lormetra.rs.antbytes.LSBU32BIT;
import lormetra.rs.antbytes.U8BIT;

/**
 * Bluetooth cycling power measurement characteristic: 16 bits of flags, the instantaneous power,
 * then the optional fields whose flags are set. Only the fields up to the crank data are mapped;
 * the ones after it are not read. The wheel event time is in 1/2048 s, the crank event time in
 * 1/1024 s.
 */
public class CyclingPowerMeasurement {

    // flags
    @Flag(0) public boolean pedalPowerBalancePresent;
    /**
     * Bits 1 and 3 have no field, so only these four flags decide which optional fields are read.
     */
    @Flag(2) public boolean accumulatedTorquePresent;
    @Flag(4) public boolean wheelRevolutionDataPresent;
    @Flag(5) public boolean crankRevolutionDataPresent;

    // fields

    @LSBS16BIT(2)
    public int instantaneousPower;

    @Dynamic(value = 0, order = 0)
    @U8BIT(4)
    public int pedalPowerBalance;

    @Dynamic(value = 2, order = 1)
    @LSBU16BIT(4)
    public int accumulatedTorque;

    /**
     * Wheel data is two fields under flag 4: 4 bytes of revolutions, then 2 bytes of event time.
     * With only flags 4 and 5 set, wheel data fills bytes 4..9 and crank data fills bytes 10..13.
     * With only flag 5 set, crank data starts at byte 4.
     */
    @Dynamic(value = 4, order = 2)
    @LSBU32BIT(4)
    public long cumulativeWheelRevolutions;

    @Dynamic(value = 4, order = 3)
    @LSBU16BIT(4)
    public int cumulativeWheelEventTime;

    @Dynamic(value = 5, order = 4)
    @LSBU16BIT(4)
    public int cumulativeCrankRevolutions;

    @Dynamic(value = 5, order = 5)
    @LSBU16BIT(4)
    public int cumulativeCrankEventTime;
}
