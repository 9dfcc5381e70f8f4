package dranoren.plotlib;

/**
 * Sample store for one plot. Samples go into a chain of segments, each an implicit binary tree of
 * min/max spans. They also go into a texture laid out as a second min/max tree.
 */
@SuppressWarnings("unused")
public class PlotData {

    /**
     * Full scale of a 16-bit texel channel. Relative values 0..1 map onto 0..65535.
     */
    private static final int INT_16 = 65535;

    private Segment head;
    private Segment tail;
    private float prevValue;
    private volatile float prevIndicator;
    private double maxIndicator;
    // average of data in buffer
    private volatile float avgSum;

    // texture buffer
    private int texturePrevValue;
    private int textureTime;
    private boolean hasSamples;
    private final PlotDataConfig config;
    private boolean textureIsReady;

    private int textureUpdatePointer;
    private int texturePointer;
    private int textureDirtyLevels;
    private boolean interpolate;
    final BaseGL.Texture texture;
    final BaseGL.GLConstant textureUnit;
    FillPlotDataDelegate fillDelegate;
    private volatile float minValue;
    private volatile float maxValue;
    final BaseGL gl;

    public PlotData(BaseGL gl, PlotDataConfig config) {
        this(gl, config, BaseGL.GLConstant.DRANOREN_GL_TEXTURE0);
    }

    public PlotData(BaseGL gl, PlotDataConfig config, BaseGL.GLConstant textureUnit) {
        this.textureUnit = textureUnit;
        this.config = config;
        this.gl = gl;

        texture = new Texture(textureUnit.value, config.textureSize, config.textureSize, gl);
        // Texture leaves fill the second half of the texels, and parent levels sit below them.
        // With size 1024, writing starts at 524288.
        textureUpdatePointer = texturePointer = config.textureSize * config.textureSize / 2;

        interpolate = true;
    }

    /**
     * Returns the max capacity in the number of elements this plot data can hold.
     * <p>
     * This is helpful if you want to generate a certain number of samples for this plot
     *
     * @return Max number of sameples.
     */
    public int getMaxCapacity() {
        // Example with size 1024 and resolution 0.1: 1048576 / 2 = 524288, and 524288 / 0.1 =
        // 5242880.
        return (int) Math.floor(config.textureSize * config.textureSize / 2 / config.textureResolution);
    }

    /**
     * The minimum value in the plot, always the minimum value in the buffer.
     *
     * @return The value.
     */
    public float getMinValue() {
        return minValue;
    }

    /**
     * The maximum value in the plot, always the maximum value in the buffer.
     *
     * @return The value.
     */
    public float getMaxValue() {
        return maxValue;
    }

    /**
     * get the maximum value in range [now - plotRange, now]
     *
     * @param plotRange time range to query (differs from delay in that it has an upper bound at now - delay)
     *
     * @return The maximum value in that range, or 0 if no samples are within that range
     */
    float getMaxValueInRange(float plotRange) {
        if (tail == null) {
            return 0;
        }

        // Walks leaves backwards from the newest sample, crossing into earlier segments, until a
        // sample starts at or before rangeMin. The first segment is its own _prev, which ends the
        // walk.
        Segment segment = tail;
        int i = getSegmentLastIndex(segment);
        Sample sample = segment.samples.get(i);
        float maxValue = sample.max;

        float rangeMin = prevIndicator - plotRange;

        int firstIndex = getSegmentFirstIndex() - 1;
        while (sample.from > rangeMin) {
            if (--i < firstIndex) {
                if (segment == segment._prev) {
                    break;
                }
                segment = segment._prev;
                i = getSegmentLastIndex(segment);
            }
            sample = segment.samples.get(i);
            if (sample.max > maxValue) {
                maxValue = sample.max;
            }
        }

        return maxValue;
    }

    private int getSegmentFirstIndex() {
        return config.segmentCapacity / 2;
    }

    private int getSegmentLastIndex(Segment segment) {
        // Leaf k sits at index capacity + k - 1, so the newest leaf (size - 1) is at capacity +
        // size - 2.
        return getSegmentFirstIndex() + segment.size - 2;
    }

    /**
     * The average value.
     *
     * @return The average.
     */
    public float getAvgValue() {
        // Time-weighted average over [0, prevIndicator]. Each value counts only once the next
        // sample arrives. 10 at 2 then 20 at 4 give avgSum 10*2 + 10*2 = 40, so the average is 10.
        if (prevIndicator != 0) {
            return (float) (avgSum / (double) prevIndicator);
        } else {
            return 0;
        }
    }

    public PlotDataConfig getConfig() {
        return config;
    }

    public BaseGL.Texture getTexture() {
        return texture;
    }

    public FillPlotDataDelegate getFillDelegate() {
        return fillDelegate;
    }

    public void setFillDelegate(FillPlotDataDelegate fillDelegate) {
        this.fillDelegate = fillDelegate;
    }

    public boolean getInterpolate() {
        return interpolate;
    }

    public void setInterpolate(boolean interpolate) {
        this.interpolate = interpolate;
    }

    public double getMaxIndicator() {
        return maxIndicator;
    }

    public void setMaxIndicator(double maxIndicator) {
        this.maxIndicator = maxIndicator;
    }

    public void addSamples(PlotDataValue[] dvs) {
        for (int i = 0; i < dvs.length; i++) {
            addSample(dvs[i]);
        }
    }

    /**
     * Fixes the value for the latest indicator.
     * <p>
     * Adds a new sample with the previous value (keeps it "fixed to constant" up to the given indicator)
     *
     * @param indicator New indicator
     */
    public synchronized void fixTo(float indicator) {
        // Only moves forward. With interpolation on, nothing is fixed until a sample with a
        // positive indicator exists.
        if (prevIndicator > 0 || !interpolate) {
            if (prevIndicator < indicator) {
                PlotDataValue fixedValue = new PlotDataValue(prevValue, indicator);
                addSample(fixedValue);
            }
        }
    }

    /**
     * Adds a single sample to the plot data.
     *
     * @param pdv the sample we want to add
     */
    public synchronized void addSample(PlotDataValue pdv) {

        // Abort if new added sample time is older than the last sample added
        if (pdv.getIndicator() < prevIndicator) {
            return;
        }

        // Abort if the texture is destroyed since we are going to run into error when  glTexSubImage2D is called
        if (texture.isDestroyed()) {
            return;
        }

        float value = pdv.getValue();
        if (!isNormal(value)) {
            return;
        }
        // The first segment links to itself as both _prev and _next. Later segments append after
        // tail, and the new tail's _next stays null.
        if (tail == null || tail.capacity == tail.size) {
            Segment newSegment = new Segment(config.segmentCapacity);
            if (head == null) {
                tail = newSegment;
                head = newSegment;
            }
            if (tail != null) {
                newSegment._prev = tail;
                tail._next = newSegment;
                tail = newSegment;
            }
        }
        // The very first sample has no predecessor, so it acts as its own previous value.
        if (!hasSamples) {
            prevValue = pdv.getValue();
        }

        // Updates the leaf and every ancestor up to the root at index 0. offset and idx halve per
        // level, so offset + idx - 1 is the 1-based heap node shifted to 0-based.
        int idx = tail.size++;
        double d = pdv.getIndicator() - prevIndicator;
        int offset = tail.capacity;
        Sample s;
        while (offset > 0) {
            s = tail.samples.get(offset + idx - 1);
            // A node with to == 0 has never been written, because samples start zeroed when first
            // accessed.
            if (s.to == 0) {
                // new element
                s.from = prevIndicator;
                // value is set to min/max in the beginning so it can be overridden;
                // need to initialize it with current value and not still initial min/max
                s.min = interpolate ? value : prevValue;
                s.max = interpolate ? value : prevValue;
            } else {
                // element with data
                float v = interpolate ? value : prevValue;
                if (s.min > v) {
                    s.min = v;
                }
                if (s.max < v) {
                    s.max = v;
                }
            }
            s.to = pdv.getIndicator();

            offset >>= 1;
            idx >>= 1;
        }

        // Clamped only for the texture and the min, max and average statistics. The tree above
        // keeps the raw value.
        value = Math.max(value, config.minValue);
        value = Math.min(value, config.maxValue);

        if (maxValue < value) {
            maxValue = value;
        }
        // Before the first sample, minValue counts as unset, so the first value replaces it.
        if (!hasSamples || minValue > value) {
            minValue = value;
        }

        int value16 = convertToInt16(value);
        // Must run before prevIndicator and hasSamples are updated, because it reads them as the
        // previous sample's state.
        addTextureSample(value16, pdv.getIndicator());

        if (isNormal(prevValue)) {
            avgSum += prevValue * (pdv.getIndicator() - prevIndicator);
        }

        prevValue = value;
        prevIndicator = pdv.getIndicator();
        hasSamples = true;
    }

    /**
     * Converts a given value to a relative float value compared to the scaling vies specified in the PlotDataConfig
     *
     * @param value the value we want to convert
     *
     * @return the float value relative to whether that value is a fraction of 1 compared to the min and max values
     * specified in the PlotDataConfig
     */
    float convertToRelativeFloat(float value) {
        float minValue = this.config.minValue;
        float maxValue = this.config.maxValue;
        float normalizedValue = Math.min(Math.max(value, minValue), maxValue);
        // Example with range 0..200: 50 gives 0.25, which convertToInt16 truncates to 16383.
        return (normalizedValue - minValue) / (maxValue - minValue);
    }

    private int convertToInt16(float value) {
        return (int) (convertToRelativeFloat(value) * INT_16);
    }

    private static boolean isNormal(double d) {
        return !Double.isNaN(d) && !Double.isInfinite(d);
    }

    private synchronized void addTextureSample(int _value, double _time) {
        // TODO: this should somehow be the application of an EMA-Filter

        if (!hasSamples) {
            texturePrevValue = _value;
        }
        // A texel slot is indicator / resolution, rounded. A sample landing in the previous
        // sample's slot writes no texel.
        int rt = (int) Math.round(_time / config.textureResolution);

        int pt = Math.round(prevIndicator / config.textureResolution);
        if (rt <= pt) {
            return;
        }

        // Fills every slot since the previous one, ramping linearly: previous 100 and value 400
        // over 3 slots give 200, 300, 400. Without interpolation, the previous value repeats and
        // the new one goes only into the last slot.
        int i = rt - pt;
        float dv = _value - texturePrevValue;
        float dy = dv / i;

        while (i > 0) {
            int v;
            if (interpolate) {
                v = Math.round(_value - dy * (i - 1));
            } else if (i - 1 != 0) {
                v = texturePrevValue;
            } else {
                v = _value;
            }
            addTextureSample(v);

            // No need to set the time, the texture pointer advances in the method.

            texturePrevValue = v;
            i--;
        }
    }

    int getBounds(int level) {
        // Level l covers texel indices [size² / 2^(l+1), size² / 2^l), and level 0 holds the
        // leaves.
        return (int) Math.floor(config.textureSize * config.textureSize / Math.pow(2, level));
    }

    /**
     * Updates the tree representing sample texture.
     * Sets pixels between level boundaries if new point is higher than current peak
     */
    private void addTextureSample(int _value) {
        int idx = texturePointer;
        texturePointer++;

        int level = 0;
        // The min is stored inverted in channel 0, so both channels only grow and one "larger
        // wins" test updates either.
        int min = INT_16 - Math.min(texturePrevValue, _value);
        int max = Math.max(texturePrevValue, _value);

        // Climbs to parents only while a texel changed, because a node that already covers the
        // range has ancestors that cover it too. Once texturePointer reaches size², this condition
        // fails and nothing is written.
        while (idx < getBounds(level) && idx >= getBounds(level + 1)) {
            boolean dirty = false;
            int[] v = texture.getPixelAsInt16(idx);
            if (v[0] < min) {
                v[0] = min;
                dirty = true;
            }
            if (v[1] < max) {
                v[1] = max;
                dirty = true;
            }
            if (!dirty) {
                break;
            }
            texture.setPixelAsInt16(idx, v);
            level++;
            idx >>= 1;
            if (idx <= 0) {
                break;
            }
        }
        // Number of levels that need uploading on the next update().
        textureDirtyLevels = Math.max(textureDirtyLevels, level);
    }

    private void updateTextureLevel(int level) {
        // Uploads texels from the last uploaded pointer to the current one at this level,
        // inclusive, split at row ends. With size 1024, index 524290 is x 2, y 512.
        int lptr = textureUpdatePointer >> level, lsize = (texturePointer >> level) - lptr + 1;
        while (lsize > 0) {
            int x = lptr % config.textureSize;
            int y = lptr / config.textureSize;
            int w = Math.min(lsize, config.textureSize - x);

            // TODO: investigate the proper way to talk with the texture in the background
            texture.updatePartial(x, y, w, 1, lptr, w);
            lsize -= w;
            lptr += w;
        }
    }

    public synchronized void deleteTexture() {
        texture.deleteTexture();
    }

    public synchronized void destroyPixelBuffer() {
        texture.destroyPixelBuffer();
    }

    public synchronized void cleanUp() {
        // Releases the pixel buffer before the texture. Clearing head and tail lets
        // fillIfNecessary refill the data.
        destroyPixelBuffer();
        deleteTexture();

        head = null;
        if (tail != null) {
            // With a single segment, tail._next points to itself, and this clears that link.
            tail._next = null;
        }
        tail = null;
    }

    public synchronized void bind() {
        if (!textureIsReady) {
            // The whole texture is uploaded once, on first bind. Later changes go through
            // update().
            texture.update();
            textureIsReady = true;
        }
        texture.bind();
    }

    public void generateTexture() {
        if (texture != null) {
            texture.generateTexture();
        }
    }

    public void updateTexture() {
        if (texture != null) {
            texture.update();
        }
    }

    public synchronized void fillIfNecessary() {
        // Fills only when no segment exists yet, as after cleanUp.
        if (fillDelegate != null && head == null && tail == null) {
            fillDelegate.fillPlotData(this);
        }
    }

    public synchronized void update() {
        bind();
        for (int i = 0; i < textureDirtyLevels; i++) {
            updateTextureLevel(i);
        }
        // The next update starts where this one ended.
        textureUpdatePointer = texturePointer;
        textureDirtyLevels = 0;
    }

    public synchronized float valueAtInterval(double interval) {
        // Returns 0 before the first sample. Otherwise it finds the first segment whose root span
        // ends at or after interval and descends from there. It goes to the left child, or the
        // right if the left ends before interval, and stops at a node whose min equals max.
        if (head == null || head.samples.get(0).from > interval || head.samples.size() == 0) {
            return 0;
        }

        Segment s = head;
        while (s != null && s.samples.get(0).to < interval && s != s._next) {
            s = s._next;
        }
        if (s == null) {
            return 0;
        }
        int idx = 1; // first index
        while (true) {
            idx <<= 1;

            if (s.samples.get(idx - 1).to < interval) {
                idx++;
            }

            // Index can go out of bound here
            if (s.samples.get(idx - 1).max == s.samples.get(idx - 1).min) {
                break;
            }
        }
        float result = s.samples.get(idx - 1).max; // outlines the envelope

        // Clamped between realMinValue and the config maxValue.
        return Math.min(Math.max(config.realMinValue, result), config.maxValue);
    }

    @Override
    public String toString() {
        return "PlotData maxIndicator" + maxIndicator + "name: " + config.getName() + "minValue: " + minValue + "maxValue: " + maxValue;
    }

    /**
     * size counts samples added, and capacity is the number of leaves, half of the node array.
     */
    private static class Segment {
        public int size;
        public int capacity;
        public Segment _prev;
        public Segment _next;
        public PlotData.SamplesCollection samples;

        public Segment(int nSamples) {
            samples = new SamplesCollection(nSamples);
            capacity = nSamples >> 1;
        }
    }

    private static class SamplesCollection {
        /**
         * Segment samples storage, created lazily on access
         */
        private final PlotData.Sample[] mSamples;

        /**
         * Sample objects are created on first get, so untouched nodes read as all zeros.
         */
        SamplesCollection(int capacity) {
            mSamples = new Sample[capacity];
        }

        public Sample get(int i) {
            PlotData.Sample sample = mSamples[i];
            if (sample == null) {
                sample = new Sample();
                mSamples[i] = sample;
            }
            return sample;
        }

        public int size() {
            return mSamples.length;
        }
    }

    private static class Sample {
        public float min;
        public float max;
        public float from;
        public float to;
    }
}
