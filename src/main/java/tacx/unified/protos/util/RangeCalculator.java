/*
 * Tracks the minimum, maximum and an indicator-weighted average of a series. handleValue records
 * the current value, and handleIndicator adds that value times the indicator step since the last
 * call. Example: value 100 then indicator 10, then value 200 then indicator 20, gives 1,000 +
 * 2,000 over 20, an average of 150.
 */
package tacx.unified.protos.util;

public class RangeCalculator {

    protected double startIndicator = 0.0;
    protected double prevIndicator = 0.0;
    protected double value = 0.0;
    protected double accumValue = 0.0;
    protected double minimum = Double.MAX_VALUE;
    protected double maximum = -Double.MAX_VALUE;

    public void handleValue(double value) {

        minimum = Math.min(minimum, value);
        maximum = Math.max(maximum, value);
        this.value = value;
    }

    public void handleIndicator(double indicator) {

        double di = indicator - prevIndicator;
        prevIndicator = indicator;
        accumValue += (value * di);
    }

    public float getAverage() {
        double tdi = prevIndicator - startIndicator;
        if (tdi == 0.0) {
            return 0f;
        }
        return (float)(accumValue / tdi);
    }

    /**
     * A starting sentinel still in place means no value was seen, and it is reported as 0.
     */
    public float getMinimum() {
        return minimum == Double.MAX_VALUE ? 0f : (float) minimum;
    }

    public float getMaximum() {
        return maximum == -Double.MAX_VALUE ? 0f : (float) maximum;
    }
}
