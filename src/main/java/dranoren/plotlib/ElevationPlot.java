/*
 * Draws an elevation profile from two PlotData sources, elevation and climb. The shader uses a
 * common vertex source and a fragment source made of a sampling shader followed by the elevation
 * shader. setupGL and draw hold the same ReentrantLock, so GL setup and a frame never interleave
 * on one instance. Both data objects and the climb top color must be set before setupGL,
 * setShaderConfig or draw run, because those methods dereference them directly.
 * loadShadersUniforms stores the uniform locations that setShaderConfig uses on every frame.
 */
package dranoren.plotlib;

import java.util.concurrent.locks.ReentrantLock;

public class ElevationPlot extends BaseSetpointPlot {

    private static final String VERTEX_SHADER = "common_vs";
    private static final String FRAGMENT_SHADER = "elevation_plot_fs";
    private static final String GET_SAMPLE_SHADER = "get_sample_fs";

    private PlotData mElevationData;
    private PlotData mClimbData;
    private PlotColor mClimbTopColor;

    /**
     * This package-visible lock is shared by setupGL and draw.
     */
    final ReentrantLock lock = new ReentrantLock();

    private int uClimbTopColor;
    private int uElevationData;
    private int uClimbData;

    public ElevationPlot(String id, BaseGL gl, PlotTimer plotTimer) {
        super(id, gl, plotTimer,
            new ShaderSources(gl, VERTEX_SHADER),
                new ShaderSources(gl, GET_SAMPLE_SHADER, FRAGMENT_SHADER));
    }

    public PlotData getPlotData() {
        return mElevationData;
    }

    public void setPlotData(PlotData plotData) {
        mElevationData = plotData;
    }

    public PlotData getClimbData() {
        return mClimbData;
    }

    public void setClimbData(PlotData plotData) {
        mClimbData = plotData;
    }

    public PlotColor getClimbTopColor() {
        return mClimbTopColor;
    }

    public void setClimbTopColor(PlotColor color) {
        mClimbTopColor = color;
    }

    /**
     * With no elevation data the bottom edge is returned, e.g. h = 200 gives 200.
     */
    public float getYFromIndicator(double indicator, int h) {
        if (mElevationData == null) {
            return h;
        }

        float value = mElevationData.valueAtInterval(indicator);
        return getYFromValue(value, h);
    }

    public float getYFromValue(float value, int h) {
        return getYFromValue(value, h, true);
    }

    /**
     * Maps a value to a y pixel, with 0 at the top. The value is clamped up to minValue, divided
     * by the range over mScale, optionally shrunk by headroom, then flipped. Example: min 0, max
     * 100, mScale 1, headroom 0.1, v 50 and h 200 give ratio 0.45 and y 110. Values above maxValue
     * give negative y.
     */
    public float getYFromValue(float v, int h, boolean applyHeadroom) {
        float v2 = Math.max(mElevationData.getConfig().minValue, v);
        v2 = (v2 - mElevationData.getConfig().minValue) / ((mElevationData.getConfig().maxValue - mElevationData.getConfig().minValue) / mScale);
        double ratio = v2 * (applyHeadroom ? (1.0 - mElevationData.getConfig().headroom) : 1);
        return (float)((1.0f - ratio) * h);
    }

    /**
     * Smoothing applies only when minValue is nonnegative. mScale moves a smoothScaleSpeed
     * fraction toward maxValue over the data's current maximum, capped at maxScale; e.g. mScale 1,
     * target 2 and speed 0.25 give 1.25. Otherwise the scale snaps to 1.
     */
    protected void calculateScale(PlotDataConfig config) {
        if (config.smoothScale && config.minValue >= 0) {
            float newScale = (float) Math.min(config.maxValue / mElevationData.getMaxValue(), config.maxScale);
            mScale = (float) (mScale + (newScale - mScale) * config.smoothScaleSpeed);
        } else {
            mScale = 1.0f;
        }
    }

    @Override
    public void setupGL() throws Exception {
        lock.lock();
        try {

            super.setupGL();

            // Each source is bound, given a texture and filled in that order, elevation before
            // climb.
            mElevationData.bind();
            mElevationData.generateTexture();
            mElevationData.updateTexture();

            mClimbData.bind();
            mClimbData.generateTexture();
            mClimbData.updateTexture();

            // The program is made current inside the lock, before the flush.
            shaderProgram.use();

            gl.flush();

        } finally {
            lock.unlock();
        }
    }

    @Override
    public void setShaderConfig(PlotDataConfig config) {
        super.setShaderConfig(config);
        shaderProgram.setUniform4(uClimbTopColor, mClimbTopColor.rgba());
        shaderProgram.setUniform(uElevationData, mElevationData.getTexture());
        shaderProgram.setUniform(uClimbData, mClimbData.getTexture());
    }

    @Override
    public void draw() {

        // Clearing happens outside the lock, so only the buffer bind, uniform upload and draw are
        // serialized.
        clear();

        lock.lock();
        try {

            gl.bindBuffer(BaseGL.GLConstant.DRANOREN_GL_ARRAY_BUFFER, vertexBuffer[0]);

            // Uniforms follow the elevation config; the climb data's own config is not read here.
            setShaderConfig(mElevationData.getConfig());
            gl.checkGlError(" glSetUniformLocation");
            // Six vertices in triangle mode draw two triangles from the bound vertex buffer.
            gl.drawArrays(BaseGL.GLConstant.DRANOREN_GL_TRIANGLES, 0, 6);

            gl.finishIfNeeded();

        } finally {
            lock.unlock();
        }
    }

    @Override
    protected void loadShadersUniforms() {
        // The parent's uniform locations are read first, then the three added here.
        super.loadShadersUniforms();

        uClimbTopColor = shaderProgram.uniformLocationFor("_uClimbTopColor");

        uElevationData = shaderProgram.uniformLocationFor("_uElevationData");
        uClimbData = shaderProgram.uniformLocationFor("_uClimbData");
    }

}
