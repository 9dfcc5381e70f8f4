package dranoren.plotlib;

import java.util.Objects;

/**
 * Representing a single value of a plot.
 * <p>
 * A single value on a plot consists of a tuple
 * indicator:  the parameter to form a connection
 * between several ploted points.
 * <p>
 * value:      the actual value of the parameter
 */
public class PlotDataValue implements Comparable {

    private final float value;
    private final float indicator;

    public PlotDataValue(float value, float indicator) {
        this.value = value;
        this.indicator = indicator;
    }

    public float getValue() {
        return value;
    }

    public float getIndicator() {
        return indicator;
    }

    @Override
    public String toString() {
        return "PlotDataValue " + value + " indicator " + indicator;
    }

    /**
     * Compare based on indicator value
     *
     * @param o the object to be compared.
     *
     * @return the comparison of the indicator values, or -1 if o is not a PlotDataValue
     */
    @Override
    public int compareTo(Object o) {
        // Orders by indicator only, so two values at one indicator compare as 0 while equals() is
        // false. Binary searches rely on this to match regardless of value. A non-PlotDataValue
        // always compares as less.
        if (o instanceof PlotDataValue) {
            if (o == this) {
                return 0;
            }
            PlotDataValue other = (PlotDataValue) o;
            return Float.compare(this.indicator, other.indicator);
        }
        return -1;
    }

    @Override
    public boolean equals(Object o) {
        // Float.compare treats NaN as equal to itself and 0.0 and -0.0 as different, which agrees
        // with hashCode over the boxed fields.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PlotDataValue that = (PlotDataValue) o;
        return Float.compare(that.value, value) == 0 &&
                Float.compare(that.indicator, indicator) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(value, indicator);
    }
}
