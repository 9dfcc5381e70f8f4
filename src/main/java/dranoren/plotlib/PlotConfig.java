package dranoren.plotlib;

/**
 * Configuration for the PlotView. Has the following attributes:
 * <p>
 * <p>Headroom - the margin between the highest observed value and the claimed maximum value.</p>
 * <p>MaxScale - the maximum supported scale for the Plot. If more is required, the margin will be stretched out.</p>
 * <p>SmoothScaleSpeed : Specifies how fast the scaling has to revert to 1.0 if the values go back down.</p>
 * <p>IsScaleable - Whether the plot should be scaleable at all. If this is set to false, the maxValue will be used as the
 * maximum for the whole scale. If will be scaled down to the maxValue as well, if necessary.</p>
 * <p>
 * //todo: check is necessary/possible to not use floats
 */
public class PlotConfig {

    /**
     * Fixed for every instance. The constructor takes only the delay and scalability, so changing
     * a value here changes all plots.
     */
    private static final float SMOOTH_SCALE_SPEED = 0.05f;
    private static final float HEADROOM = 0.05f;
    private static final float MAX_SCALE = 100.0f;

    /**
     * Stored as given, with no range check.
     */
    private final float mDelay;
    private final float mHeadroom;
    private final float mMaxScale;
    private final float mSmoothScaleSpeed;

    private final boolean mIsScalable;

    public PlotConfig(final float delay, final boolean isScalable) {

        mDelay = delay;
        mHeadroom = HEADROOM;
        mMaxScale = MAX_SCALE;
        mIsScalable = isScalable;
        mSmoothScaleSpeed = SMOOTH_SCALE_SPEED;
    }

    float getDelay() {
        return mDelay;
    }

    float getHeadroom() {
        return mHeadroom;
    }

    float getMaxScale() {
        return mMaxScale;
    }

    float getSmoothScaleSpeed() {
        return mSmoothScaleSpeed;
    }

    boolean isScalable() {
        return mIsScalable;
    }

}
