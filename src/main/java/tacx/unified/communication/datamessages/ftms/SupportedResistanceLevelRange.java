/*
 * Holds a resistance-level range in whole units: a signed 16-bit minimum and maximum and an
 * unsigned 16-bit increment, with getters that return doubles.
 */
package tacx.unified.communication.datamessages.ftms;

import lormetra.rs.antbytes.LSBS16BIT;
import lormetra.rs.antbytes.LSBU16BIT;

public class SupportedResistanceLevelRange implements SupportedRange {
    private static final double RESOLUTION = 1;

    @LSBS16BIT(0)
    int minimum;
    @LSBS16BIT(2)
    int maximum;
    @LSBU16BIT(4)
    int increment;

    public SupportedResistanceLevelRange () {}

    public SupportedResistanceLevelRange(double minimum, double maximum, double increment) {
        // A resolution of 1 leaves the value unchanged by the division; the cast then truncates
        // toward zero, so -2.5 becomes -2 and 9.9 becomes 9.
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
