/*
 * Holds a user-configuration page and converts user weight, bicycle weight and wheel diameter
 * between raw fields and kilograms or metres. Each setter falls back to its all-ones default when
 * given NaN, so unknown values are sent as the default.
 */
package tacx.unified.communication.datamessages.fec;

import lormetra.rs.antbytes.LSBU16BIT;
import lormetra.rs.antbytes.LSBUXBIT;
import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.U8BIT;

import tacx.unified.communication.datamessages.Sample;

@Sample
public class UserConfiguration {
    private static final int DEFAULT_BICYCLE_DIAMETER_OFFSET = 0x0F;
    private static final int DEFAULT_USER_WEIGHT = 65535;
    private static final int DEFAULT_BICYCLE_WEIGHT = 4095;
    private static final int DEFAULT_BICYCLE_DIAMETER = 255;

    @Page(55)
    int page;

    @LSBU16BIT(1) public int userWeight = DEFAULT_USER_WEIGHT;
    @U8BIT(3) public int reserved = 0xFF;
    /**
     * Four bits that take the last millimetre digit of the diameter (0 to 9 when set from a
     * positive value); it shares its bytes with the 12-bit bicycle weight.
     */
    @LSBUXBIT(bitLength = 4, startBit = 0, value = 0x04)
    public int bicycleWheelDiameterOffset = DEFAULT_BICYCLE_DIAMETER_OFFSET;
    @LSBUXBIT(bitLength = 12, startBit = 4, value = 0x04)
    public int bicycleWeight = DEFAULT_BICYCLE_WEIGHT;
    @U8BIT(6) public int bicycleWheelDiameter = DEFAULT_BICYCLE_DIAMETER;
    @U8BIT(7) public int gearRatio = 0x00;


    /**
     * Divides by 100, so a stored 7550 reads as 75.5 kg.
     */
    public double getUserWeight() {
        return (double) userWeight / 100.0;
    }

    public void setUserWeight(double weight) {
        if (!Double.isNaN(weight))
            userWeight = (int) (100.0 * weight); // stored in units of 0.01 kg
        else
            userWeight = DEFAULT_USER_WEIGHT;
    }

    /**
     * One raw unit is 0.05 kg, so 10 kg is stored as 200. The 12-bit field tops out at 4095, which
     * is also the default.
     */
    public double getBicycleWeight() {
        return (double) bicycleWeight / 20.0;
    }

    public void setBicycleWeight(double weightKG) {
        if (!Double.isNaN(weightKG))
            bicycleWeight = (int) (20 * weightKG);
        else
            bicycleWeight = DEFAULT_BICYCLE_WEIGHT;
    }

    public void setBicycleDiameter(double diameterM) {
        if (!Double.isNaN(diameterM)) {
            // Truncates to whole millimetres: 0.6229 m gives 622, split into 62 for the byte and 2
            // for the offset.
            int diameterMM = (int) (diameterM * 1000);
            bicycleWheelDiameter = diameterMM / 10;
            bicycleWheelDiameterOffset = diameterMM % 10;
        } else {
            bicycleWheelDiameter = DEFAULT_BICYCLE_DIAMETER;
            bicycleWheelDiameterOffset = DEFAULT_BICYCLE_DIAMETER_OFFSET;
        }
    }

    public double getBicycleDiameter() {
        // Reassembles the millimetres from both fields. The defaults 255 and 15 give 2565 mm,
        // which reads as 2.565.
        int diameterMM = bicycleWheelDiameter * 10 + bicycleWheelDiameterOffset;
        return (double)(diameterMM) / 1000.0;
    }

}
