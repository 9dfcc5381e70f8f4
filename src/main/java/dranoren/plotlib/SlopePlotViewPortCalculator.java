/*
 * Computes the vertical elevation window for a slope plot. The window is centered on the current
 * elevation, with a fixed height, and kept inside the data's range widened by half a window on
 * each side. Before the first updateViewPort, both edges are 0.
 */
package dranoren.plotlib;

class SlopePlotViewPortCalculator {

    private static final int ELEVATION_RANGE_DIVIDER = 2;

    private final float mVisibleElevationRange;
    private float mFromElevation;
    private float mToElevation;
    private final float mMinElevationValue;
    private final float mMaxElevationValue;

    SlopePlotViewPortCalculator(float minElevationValue, float maxElevationValue, float visibleElevationRange) {
        // With a min of 100, a max of 500 and a range of 200, the bounds are [0, 600].
        this.mMinElevationValue = minElevationValue - visibleElevationRange / ELEVATION_RANGE_DIVIDER;
        this.mMaxElevationValue = maxElevationValue - visibleElevationRange / ELEVATION_RANGE_DIVIDER + visibleElevationRange;
        this.mVisibleElevationRange = visibleElevationRange;
    }

    float getFromElevation() {
        return mFromElevation;
    }

    float getToElevation() {
        return mToElevation;
    }

    void updateViewPort(float currentElevationValue) {
        // For the bounds above, a current value of 150 gives [50, 250]. A current value of 550
        // gives a from of 450 and a to capped at 600, so near the top the window shrinks.
        mFromElevation = Math.max(currentElevationValue - mVisibleElevationRange/ELEVATION_RANGE_DIVIDER, mMinElevationValue);
        mToElevation = Math.min(mFromElevation + mVisibleElevationRange, mMaxElevationValue);
    }
}
