package dranoren.plotlib;

@SuppressWarnings("unused")
public class PlotDataConfig {
    /**
     * How much points to be rendered (excluding [0, now-delay] range/line and scaled [maxScale times] plot)
     */
    final double delay;
    /**
     * Whether to compress the plot when new points cross maximum value
     */
    final boolean smoothScale;
    /**
     * Compression ratio growth per second (it lowers automatically)
     */
    final double smoothScaleSpeed;
    /**
     * Empty space added to graph scale top (as if scale is less than it is)
     */
    final double headroom;

    final double maxScale;
    final float textureResolution;
    final int textureSize;
    final int segmentCapacity;
    /**
     * Lower clamp for values read back by valueAtInterval. minValue and maxValue bound the texture
     * mapping instead.
     */
    final float realMinValue;
    // these are not constants, can changed via public API
    float minValue;
    float maxValue;

    /**
     * Coarsens the resolution only when the range needs more slots than the texture's leaves. With
     * size 1024, max(0.1, 100000 / 524288) is about 0.19.
     */
    public static float calculateResolution(float maxIndicator) {
        float maxPixels = DEFAULT_TEXTURE_SIZE * DEFAULT_TEXTURE_SIZE / 2.0f;
        return Math.max(DEFAULT_TEXTURE_RESOLUTION_TIME, maxIndicator / maxPixels);
    }
    private final String name;

    /**
     * @param minValue   Minimum value that is expected on the graph
     * @param maxValue   Maximum value that is expected on the graph
     * @param textureResolution Texture resolution - represents the highest possible indicator range
     * @param smoothScale    Whether to smoothly scale the plot, if the range of min/maxValue isn't enough
     */
    public PlotDataConfig(String name, float realMinValue, float minValue, float maxValue, float textureResolution, boolean smoothScale) {
        this.name = name;
        this.realMinValue = realMinValue;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.textureResolution = textureResolution;
        this.smoothScale = smoothScale;


        delay = 1.5;
        smoothScaleSpeed = 1;
        headroom = 0.15;
        maxScale = 100;
        // A tree of 65536 nodes, so 32768 leaf samples per segment.
        segmentCapacity = 1 << 16;
        textureSize = DEFAULT_TEXTURE_SIZE;
    }

    public PlotDataConfig(String name, float realMinValue, float minValue, float maxValue, boolean smoothScale) {
        this(name,realMinValue,minValue,maxValue,DEFAULT_TEXTURE_RESOLUTION_TIME,smoothScale);
    }

    public String getName() {
        return name;
    }

    public void setMaxValue(float value) {
        maxValue = value;
    }

    public void setMinValue(float value) {
        minValue = value;
    }

    /**
     * Not final, so changing it affects configs built and resolutions calculated afterwards.
     */
    public static int DEFAULT_TEXTURE_SIZE = 1024;
    public static float DEFAULT_TEXTURE_RESOLUTION_TIME = 0.1f;

}
