/*
 * Decodes the CSC measurement characteristic. The flags byte is at offset 0, and each optional
 * field is marked @Dynamic from offset 1 with its flag bit and an order. Present fields follow one
 * another in that order, and the fields of a clear flag are skipped.
 */
package tacx.unified.communication.datamessages.cycling_speed_and_cadence;

import lormetra.rs.antbytes.Dynamic;
import lormetra.rs.antbytes.Flag;
import lormetra.rs.antbytes.LSBU16BIT;
import lormetra.rs.antbytes.LSBU32BIT;

/**
 * Bluetooth CSC measurement characteristic: one flags byte, then the wheel and the crank data when
 * their flags are set. Event times are in 1/1024 s.
 */
public class CyclingSpeedAndCadenceMeasurement {

    // flags
    @Flag(0) public boolean wheelRevolutionDataPresent;
    @Flag(1) public boolean crankRevolutionDataPresent;

    // fields

    @Dynamic(value = 0, order = 0)
    @LSBU32BIT(1)
    public long cumulativeWheelRevolutions;

    /**
     * With both flags set, wheel data takes bytes 1..6 and crank data takes bytes 7..10. With only
     * flag 1 set, crank data starts at byte 1.
     */
    @Dynamic(value = 0, order = 1)
    @LSBU16BIT(1)
    public int cumulativeWheelEventTime;

    @Dynamic(value = 1, order = 2)
    @LSBU16BIT(1)
    public int cumulativeCrankRevolutions;

    @Dynamic(value = 1, order = 3)
    @LSBU16BIT(1)
    public int cumulativeCrankEventTime;
}
