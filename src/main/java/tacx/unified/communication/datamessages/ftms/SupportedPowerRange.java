/*
 * Holds a power range as a signed 16-bit minimum and maximum plus an unsigned 16-bit increment, in
 * whole units since the resolution is 1.
 */
package tacx.unified.communication.datamessages.ftms;

import lormetra.rs.antbytes.LSBS16BIT;
import lormetra.rs.antbytes.LSBU16BIT;

public class SupportedPowerRange implements SupportedRange {
    private static final double RESOLUTION = 1;

    @LSBS16BIT(0)
    int minimum;
    @LSBS16BIT(2)
    int maximum;
    @LSBU16BIT(4)
    int increment;

    public SupportedPowerRange () {}

    public SupportedPowerRange(double minimum, double maximum, double increment) {
        // Unlike the inclination range this truncates instead of rounding, so 150.7 is stored as
        // 150 and read back as 150.0.
        this.minimum = (int) (minimum / RESOLUTION);
        this.maximum = (int) (maximum / RESOLUTION);
        this.increment = (int) (increment / RESOLUTION);
    }

    @Override
    public double getMinimum() {
        return this.minimum * RESOLUTION;
    }

    @Override
    public double getMaximum() {
        return this.maximum * RESOLUTION;
    }

    @Override
    public double getIncrement() {
        return this.increment * RESOLUTION;
    }
}
