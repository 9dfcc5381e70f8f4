package tacx.unified.communication.datamessages.ftms;

import lormetra.rs.antbytes.LSBS16BIT;
import lormetra.rs.antbytes.LSBU16BIT;

public class SupportedInclinationRange implements SupportedRange {
    private static final double RESOLUTION = 0.1;

    @LSBS16BIT(0)
    private int minimum;
    @LSBS16BIT(2)
    private int maximum;
    @LSBU16BIT(4)
    private int increment;

    public SupportedInclinationRange () {}

    /**
     * Converted to raw tenths, rounded to the nearest unit because division by 0.1 is inexact.
     * Minimum and maximum are signed 16-bit; increment is unsigned.
     */
    public SupportedInclinationRange(double minimum, double maximum, double increment) {
        this.minimum = (int) Math.round(minimum / RESOLUTION);
        this.maximum = (int) Math.round(maximum / RESOLUTION);
        this.increment = (int) Math.round(increment / RESOLUTION);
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
