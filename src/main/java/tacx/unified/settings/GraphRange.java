/*
 * Holds a graph's minimum, maximum, divider and interval, set once through a constructor and
 * exposed only through getters.
 */
package tacx.unified.settings;

public class GraphRange {
    private float minValue;
    private float maxValue;
    private float divider;
    private float interval;

    /**
     * When no interval is given it takes the divider's value, so (0, 100, 10) gives interval 10.
     */
    public GraphRange(float minValue, float maxValue, float divider) {
        this(minValue, maxValue, divider, divider);
    }

    public GraphRange(float minValue, float maxValue, float divider, float interval) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.divider = divider;
        this.interval = interval;
    }

    public float getMinValue() {
        return minValue;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public float getDivider() {
        return divider;
    }

    public float getInterval() {
        return interval;
    }
}
