/*
 * Draws a slope plot as two triangles whose fragment shader samples elevation and slope data
 * textures. setupGL uploads both textures, and each draw() pushes the uniforms the shader reads.
 * The horizontal window follows the current distance through updateDistances. The vertical window
 * follows the current elevation through SlopePlotViewPortCalculator, and calculateScale eases the
 * scale toward its target once per frame. setElevationPlotData and setSlopePlotData must be called
 * before setupGL, draw or setCurrentDistance, and the lock keeps setupGL and draw from running at
 * the same time.
 */
package dranoren.plotlib;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class SlopePlot extends AbstractGLPlot {

    public static final String VERTEX_SHADER = "common_vs";
    public static final String FRAGMENT_SHADER = "slope_plot_fs";

    private static final String GET_SAMPLE_SHADER = "get_sample_fs";

    /**
     * Each color is flattened to this many floats (RGBA) in getColors.
     */
    public static final int COMPONENTS_PER_COLOR = 4;
    public static final int MAX_COLORS_COUNT = 16;

    /**
     * Held by setupGL and draw so that texture upload and drawing never interleave.
     */
    final ReentrantLock lock = new ReentrantLock();

    private PlotData mElevationData;
    private PlotData mSlopeData;

    private SlopePlotViewPortCalculator mSlopePlotViewPortCalculator;

    /**
     * In the same units as the slope data's max indicator; it only changes the window at the next
     * setCurrentDistance.
     */
    private float visibleDistanceRange;
    private float currentDistance;

    private float fromDistance;
    private float toDistance;

    /**
     * windowHeight and textureScale are eased toward their targets by calculateScale and start
     * from 1.
     */
    private float windowHeight = 1f;
    private float windowYOffset;
    private float textureScale = 1.0f;
    private float totalHeight;

    private float currentDistanceLineWidth = 2f;
    private PlotColor currentDistanceLineColor;
    private PlotColor currentDistanceLineIntersectColor;

    /**
     * Parallel lists: the color at index i is paired with the threshold value at index i.
     */
    private List<PlotColor> colors = new ArrayList<>();
    private List<Float> colorValues = new ArrayList<>();

    private int uSlopeData;
    private int uElevationData;

    private int uFrom;
    private int uRange;

    private int uTextureSize;
    private int uColors;
    private int uColorValues;
    private int uColorsCount;

    private int uMipmapLevel;
    private int uMipmapFactor;
    private int uAntiAliasing;
    private int uInterpolate;

    private int uWindowYOffset;
    private int uWindowHeight;
    private int uTextureScale;
    private int uTotalHeight;

    private int uCurrentDistance;

    private int uCurrentDistanceLineThickness;
    private int uCurrentDistanceLineColor;
    private int uCurrentDistanceLineIntersectColor;

    public SlopePlot(String name, BaseGL baseGL, PlotTimer plotTimer) {
        // The fragment shader is the get-sample source followed by the slope source, so the second
        // can use what the first defines.
        super(name, baseGL, plotTimer, new ShaderSources(baseGL, VERTEX_SHADER), new ShaderSources(baseGL, GET_SAMPLE_SHADER, FRAGMENT_SHADER));
    }

    public void setVisibleDistanceRange(float visibleDistanceRange) {
        this.visibleDistanceRange = visibleDistanceRange;
    }

    public void setCurrentDistance(float currentDistance) {
        // Reads mSlopeData and visibleDistanceRange, so slope data must already be set and the
        // range should be set first.
        updateDistances(currentDistance);
    }

    public void setCurrentElevation(float currentElevation) {
        // Ignored until setElevationPlotData has created the calculator.
        if (mSlopePlotViewPortCalculator != null) {
            mSlopePlotViewPortCalculator.updateViewPort(currentElevation);
        }
    }

    /**
     * The value is stored raw and converted against the slope data in getColorValues at draw time.
     */
    public void addColor(PlotColor plotColor, float elevation) {
        colors.add(plotColor);
        colorValues.add(elevation);
    }

    @Override
    public PlotData getPlotData() {
        return mSlopeData;
    }

    public void setElevationPlotData(PlotData elevationPlotData, float visibleElevationRange) {
        mElevationData = elevationPlotData;
        // A new calculator starts with a zero from/to window until setCurrentElevation is called.
        mSlopePlotViewPortCalculator = new SlopePlotViewPortCalculator(elevationPlotData.getMinValue(), elevationPlotData.getMaxValue(), visibleElevationRange);
    }

    public void setSlopePlotData(PlotData slopePlotData) {
        mSlopeData = slopePlotData;
    }

    public void setCurrentDistanceLineWidth(float width) {
        currentDistanceLineWidth = width;
    }

    public void setCurrentDistanceLineColor(PlotColor color) {
        currentDistanceLineColor = color;
    }

    public void setCurrentDistanceLineIntersectColor(PlotColor color) {
        currentDistanceLineIntersectColor = color;
    }

    @Override
    public void setupGL() throws Exception {
        lock.lock();
        try {
            super.setupGL();

            // For each dataset the order is bind, generate the texture, then upload its pixels.
            mElevationData.bind();
            mElevationData.generateTexture();
            mElevationData.updateTexture();

            mSlopeData.bind();
            mSlopeData.generateTexture();
            mSlopeData.updateTexture();

            // Makes the program current so the uniform writes in draw apply to it; draw does not
            // call use() itself.
            shaderProgram.use();

            gl.flush();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Keeps the current distance one third into the window, clamped to the data. With a range of
     * 300 and a max indicator of 1000: current 50 gives 50 - 100 = -50, raised to 0, so the window
     * is [0, 300]. Current 900 gives 800, capped at 700, so the window is [700, 1000]. If the
     * range exceeds the max indicator, the upper clamp wins and from goes negative.
     */
    private synchronized void updateDistances(float currentDistance) {
        this.currentDistance = currentDistance;
        fromDistance = Math.min(Math.max(currentDistance - (visibleDistanceRange / 3), 0), (float) mSlopeData.getMaxIndicator() - visibleDistanceRange);
        toDistance = fromDistance + visibleDistanceRange;
    }

    private synchronized float getCurrentDistance() {
        return currentDistance;
    }

    /**
     * Converts the window to texture units, picks a mipmap level from texels per pixel and uploads
     * every per-frame uniform.
     */
    public void setShaderConfig(PlotDataConfig config) {
        // Window end and start, in texture units.
        final float to = toDistance / config.textureResolution;
        final float from = fromDistance / config.textureResolution;
        final float distance = getCurrentDistance() / config.textureResolution;

        // spx is texels per screen pixel. With a window of 4096 texels and a width of 512, spx is
        // 8, so y = 3, the level is 8 and the factor is 0. An spx of 12 gives y of about 3.585, a
        // level of 8 and a factor of about 0.585. An spx below 1 gives a negative log, clamped to
        // level 1 with factor 0.
        final float spx = (to - from) / width;
        final float y = (float) Math.max(0, Math.log(spx) / Math.log(2));
        final float mipmapFactor = (float) (y - Math.floor(y));
        float mipmapLevel = (float) Math.pow(2, Math.floor(y));

        // The level is capped at a quarter of the texture size.
        if (mipmapLevel > config.textureSize / 4) {
            mipmapLevel = (config.textureSize / 4);
        }

        // Runs once per frame, so each draw advances the scale easing by one step.
        calculateScale();

        // Two pixels expressed as a fraction of the viewport height.
        final float antiAliasing = 2.0f / height;

        // Headroom shrinks the scale by that fraction; a headroom of 0.1 keeps 90%.
        shaderProgram.setUniform(uTextureScale, (float) (textureScale * (1 - config.headroom)));
        shaderProgram.setUniform(uWindowHeight, windowHeight);
        shaderProgram.setUniform(uTextureSize, (float) config.textureSize);
        shaderProgram.setUniform(uMipmapLevel, mipmapLevel);
        shaderProgram.setUniform(uMipmapFactor, mipmapFactor);
        shaderProgram.setUniform(uAntiAliasing, antiAliasing);
        shaderProgram.setUniform(uWindowYOffset, windowYOffset);
        shaderProgram.setUniform(uTotalHeight, totalHeight);
        shaderProgram.setUniform(uInterpolate, getPlotData().getInterpolate());
        // d is the default texture size squared and then halved. The current distance (already in
        // texture units) and the raw from distance are both divided by it before upload.
        final float d = PlotDataConfig.DEFAULT_TEXTURE_SIZE * PlotDataConfig.DEFAULT_TEXTURE_SIZE / 2.0f;
        shaderProgram.setUniform(uCurrentDistance, distance / d);
        // The line width is sent as a fraction of the viewport width.
        shaderProgram.setUniform(uCurrentDistanceLineThickness, currentDistanceLineWidth / width);
        shaderProgram.setUniform4(uCurrentDistanceLineColor, currentDistanceLineColor.rgba());
        shaderProgram.setUniform4(uCurrentDistanceLineIntersectColor, currentDistanceLineIntersectColor.rgba());
        // The color count uniform tells the shader how many entries of the color arrays are valid.
        shaderProgram.setUniform4(uColors, colors.size(), getColors());
        shaderProgram.setUniform(uColorValues, colors.size(), getColorValues());
        shaderProgram.setUniform(uColorsCount, colors.size());
        shaderProgram.setUniform(uFrom, fromDistance / d);

        // The range is sent in texture units, unlike from.
        shaderProgram.setUniform(uRange, visibleDistanceRange / config.textureResolution);
        gl.checkGlError(" glSetUniformLocation");
    }


    /**
     * Flattens the colors row by row: two colors give 8 floats, with the second color at indices 4
     * to 7.
     */
    private float[] getColors() {
        float[] colors = new float[this.colors.size() * COMPONENTS_PER_COLOR];
        for (int colorIndex = 0; colorIndex < this.colors.size(); colorIndex++) {
            float[] rgba = this.colors.get(colorIndex).rgba();
            for (int rgbaComponent = 0; rgbaComponent < COMPONENTS_PER_COLOR; rgbaComponent++) {
                colors[colorIndex * COMPONENTS_PER_COLOR + rgbaComponent] = rgba[rgbaComponent];
            }
        }
        return colors;
    }

    private float[] getColorValues() {
        float[] values = new float[colorValues.size()];
        for (int colorValueIndex = 0; colorValueIndex < colorValues.size(); colorValueIndex++) {
            float colorValue = colorValues.get(colorValueIndex);
            // Thresholds are converted to the slope data's relative scale so they can be compared
            // with the sampled values.
            float r = mSlopeData.convertToRelativeFloat(colorValue);
            values[colorValueIndex] = r;
        }
        return values;
    }

    /**
     * Returns early until elevation data and a calculator exist, leaving the previous scale in
     * place.
     */
    protected void calculateScale() {
        if (mElevationData == null || mSlopePlotViewPortCalculator == null) {
            return;
        }

        final PlotDataConfig config = mElevationData.getConfig();

        float fromElevation = mSlopePlotViewPortCalculator.getFromElevation();
        float toElevation = mSlopePlotViewPortCalculator.getToElevation();

        // The target is the visible elevation span, clamped to [0.1, maxScale].
        float targetScale = (float) Math.min(Math.max(Math.abs(toElevation - fromElevation), 0.1), config.maxScale);
        // Exponential easing: a height of 1, a target of 101 and a speed of 0.1 give 1 + 100 * 0.1
        // = 11 on this frame.
        windowHeight = (float) (windowHeight + ((targetScale - windowHeight) * config.smoothScaleSpeed));
        // The floor of 0.1 keeps the divisions below from dividing by zero.
        totalHeight = (float) Math.max(config.maxValue - config.minValue, 0.1);

        final float ydv = windowHeight / totalHeight;
        final float p = (mElevationData.getMaxValue() - mElevationData.getMinValue()) / totalHeight;
        // The target is the window's share of the total height scaled by the data's share of it.
        // For example, a window of 50 over a total of 200 with a data span of 100 gives 0.25 * 0.5
        // = 0.125.
        final float target = ydv * p;
        textureScale = (float) (textureScale + ((target - textureScale) * config.smoothScaleSpeed));
        // The offset is the window's lower edge measured from the configured minimum.
        windowYOffset = fromElevation - config.minValue;
    }

    @Override
    public void clear() {
        // Clears to fully transparent black, covering both the color and depth buffers.
        gl.clearColor(0.0f, 0.0f, 0.0f, 0.0f);
        gl.clear(BaseGL.GLConstant.DRANOREN_GL_COLOR_BUFFER_BIT_OR_GL_DEPTH_BUFFER_BIT);
    }

    @Override
    public void draw() {
        clear();

        lock.lock();
        try {
            // The vertex buffer comes from the superclass and must be bound before drawArrays.
            gl.bindBuffer(BaseGL.GLConstant.DRANOREN_GL_ARRAY_BUFFER, vertexBuffer[0]);

            final PlotDataConfig config = mElevationData.getConfig();
            setShaderConfig(config);

            // The samplers receive the texture unit indices the two textures were bound to in
            // setupGL.
            shaderProgram.setUniform(uElevationData, mElevationData.getTexture());
            shaderProgram.setUniform(uSlopeData, mSlopeData.getTexture());

            drawGeometry();

            gl.finishIfNeeded();
        } finally {
            lock.unlock();
        }
    }

    @Override
    protected void loadShadersUniforms() {
        uElevationData = shaderProgram.uniformLocationFor("_uElevationData");
        uSlopeData = shaderProgram.uniformLocationFor("_uSlopeData");
        uFrom = shaderProgram.uniformLocationFor("_uFrom");
        uRange = shaderProgram.uniformLocationFor("_uRange");
        uWindowYOffset = shaderProgram.uniformLocationFor("_uWindowYOffset");
        uTextureSize = shaderProgram.uniformLocationFor("_uTextureSize");
        uMipmapLevel = shaderProgram.uniformLocationFor("_uMipmapLevel");
        uMipmapFactor = shaderProgram.uniformLocationFor("_uMipmapFactor");
        uAntiAliasing = shaderProgram.uniformLocationFor("_uAntiAliasing");
        uInterpolate = shaderProgram.uniformLocationFor("_uInterpolate");
        uTextureScale = shaderProgram.uniformLocationFor("_uTextureScale");
        uWindowHeight = shaderProgram.uniformLocationFor("_uWindowHeight");
        uTotalHeight = shaderProgram.uniformLocationFor("_uTotalHeight");
        uCurrentDistance = shaderProgram.uniformLocationFor("_uCurrentDistance");
        uCurrentDistanceLineThickness = shaderProgram.uniformLocationFor("_uCurrentDistanceLineThickness");
        uCurrentDistanceLineColor = shaderProgram.uniformLocationFor("_uCurrentDistanceLineColor");
        uCurrentDistanceLineIntersectColor = shaderProgram.uniformLocationFor("_uCurrentDistanceLineIntersectColor");
        uColors = shaderProgram.uniformLocationFor("_uColors");
        uColorValues = shaderProgram.uniformLocationFor("_uColorValues");
        uColorsCount = shaderProgram.uniformLocationFor("_uColorsCount");
    }

    protected void drawGeometry() {
        // Six vertices form two triangles.
        gl.drawArrays(BaseGL.GLConstant.DRANOREN_GL_TRIANGLES, 0, 6);
    }
}
