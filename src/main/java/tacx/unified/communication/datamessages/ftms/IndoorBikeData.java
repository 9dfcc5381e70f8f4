/*
 * Models an indoor bike data message: thirteen presence flags decide which of the fifteen
 * measurement fields take part, and each field's @Dynamic value names the flag that gates it while
 * order sets its position. Raw fields hold scaled integers. The getters divide by the resolutions
 * and the setters multiply by them. The cadence and power setters also raise their presence flags
 * so the value is included.
 */
package tacx.unified.communication.datamessages.ftms;

import lormetra.rs.antbytes.Dynamic;
import lormetra.rs.antbytes.Flag;
import lormetra.rs.antbytes.LSBS16BIT;
import lormetra.rs.antbytes.LSBU16BIT;
import lormetra.rs.antbytes.LSBU24BIT;
import lormetra.rs.antbytes.S16BIT;
import lormetra.rs.antbytes.U8BIT;

public class IndoorBikeData {

    /**
     * Raw speed counts per unit returned by getInstantaneousSpeed; it is a double so that the
     * division keeps fractions.
     */
    private static final double SPEED_RESOLUTION = 360;
    private static final int CADENCE_RESOLUTION = 2;

    // flags
    @Flag(0) public boolean moreDataPresent; // instantaneous speed is only present when this flag is clear
    @Flag(1) public boolean averageSpeedPresent;
    @Flag(2) public boolean instantaneousCadencePresent;
    @Flag(3) public boolean averageCadencePresent;
    @Flag(4) public boolean totalDistancePresent;
    @Flag(5) public boolean resistanceLevelPresent;
    @Flag(6) public boolean instantaneousPowerPresent;
    @Flag(7) public boolean averagePowerPresent;
    @Flag(8) public boolean expendedEnergyPresent;
    @Flag(9) public boolean heartRatepresent;
    @Flag(10) public boolean metabolicEquivalentPresent;
    @Flag(11) public boolean elapsedTimePresent;
    @Flag(12) public boolean remainingTimePresent;

    // fields

    @Dynamic(value = 0, order = 0, inverse = true)
    @LSBU16BIT(2)
    public int instantaneousSpeed;

    @Dynamic(value = 1, order = 1)
    @LSBU16BIT(2)
    public int averageSpeed;

    @Dynamic(value = 2, order = 2)
    @LSBU16BIT(2)
    public int instantaneousCadence;

    @Dynamic(value = 3, order = 3)
    @LSBU16BIT(2)
    public int averageCadence;

    @Dynamic(value = 4, order = 4)
    @LSBU24BIT(2)
    public int totalDistance;

    @Dynamic(value = 5, order = 5)
    @LSBS16BIT(2)
    public int resistanceLevel;

    @Dynamic(value = 6, order = 6)
    @LSBS16BIT(2)
    public int instantaneousPower;

    @Dynamic(value = 7, order = 7)
    @LSBS16BIT(2)
    public int averagePower;

    @Dynamic(value = 8, order = 8)
    @LSBU16BIT(2)
    public int totalEnergy;

    /**
     * energyPerHour and energyPerMinute share flag 8 with totalEnergy, so all three appear or are
     * left out together, at positions 8, 9 and 10.
     */
    @Dynamic(value = 8, order = 9)
    @LSBU16BIT(2)
    public int energyPerHour;

    @Dynamic(value = 8, order = 10)
    @U8BIT(2)
    public int energyPerMinute;

    @Dynamic(value = 9, order = 11)
    @U8BIT(2)
    public int heartRate;

    @Dynamic(value = 10, order = 12)
    @U8BIT(2)
    public int metabolicEquivalent;

    @Dynamic(value = 11, order = 13)
    @LSBU16BIT(2)
    public int elapsedTime;

    @Dynamic(value = 12, order = 14)
    @LSBU16BIT(2)
    public int remainingTime;


    // methods
    public double getInstantaneousSpeed() {
        // Example: a raw value of 9000 gives 9000 / 360 = 25.0.
        return instantaneousSpeed / SPEED_RESOLUTION;
    }

    public int getInstantaneousCadence() {
        // Integer division drops the half step, so a raw 181 gives 90.
        return instantaneousCadence / CADENCE_RESOLUTION;
    }

    public int getInstantaneousPower() {
        return instantaneousPower;
    }

    public void setInstantaneousSpeed(int speed) {
        // Unlike the other setters this raises no flag, because speed is included while
        // moreDataPresent stays false, which is its default. Example: 25 becomes 9000.
        instantaneousSpeed = (int) (speed * SPEED_RESOLUTION);
    }

    public void setInstantaneousCadence(int cadence) {
        // Without this flag the cadence field would be left out of the encoded message.
        instantaneousCadencePresent = true;
        instantaneousCadence =  cadence * CADENCE_RESOLUTION;
    }

    public void setInstantaneousPower(int power) {
        instantaneousPowerPresent = true;
        instantaneousPower = power;
    }

}
