/*
 * Draws plotted samples through a shader that reads a PlotData's texture, and converts indicators
 * and values to vertical pixel positions. The PlotData must be set before setupGL, draw or
 * getYFromValue run, since they use it without a null check. setupGL and draw share one lock, so
 * texture setup and a draw never interleave. Each draw pushes the config and texture uniforms,
 * then renders six vertices as two triangles.
 */
package dranoren.plotlib;

import java.util.concurrent.locks.ReentrantLock;

/**
 * A plot which visualizes sampled data.
 */

public class SetpointPlot extends BaseSetpointPlot {

    private static final String GET_SAMPLE_SHADER = "get_sample_fs";
    private static final String FRAGMENT_SHADER = "setpoint_plot_fs";
    private static final String VERTEX_SHADER = "common_vs";
    private PlotData plotData;

    private int uPlotData;

    @Override
    public PlotData getPlotData() {
        return plotData;
    }

    public void setPlotData(PlotData plotData){
        this.plotData = plotData;
    }

    final ReentrantLock lock = new ReentrantLock();

    public SetpointPlot(String name, BaseGL gl, PlotTimer plotTimer) {
        super(name, gl, plotTimer,
                new ShaderSources(gl, VERTEX_SHADER),
                new ShaderSources(gl, GET_SAMPLE_SHADER, FRAGMENT_SHADER)
        );
    }

    @Override
    public float getYFromIndicator(double indicator, int height) {

        // Reading the field once keeps the null check and the lookup on the same object if
        // setPlotData runs meanwhile; with no data the bottom edge, height, is returned.
        PlotData plotData = this.plotData;
        if (plotData == null) {
            return height;
        }
        return getYFromValue(plotData.valueAtInterval(indicator), height);
    }

    @Override
    public float getYFromValue(float value, int height) {
        return getYFromValue(value, height, true);
    }

    @Override
    public float getYFromValue(float value, int height, boolean subtractHeadRoom) {
        // Values below minValue clamp to it, but larger ones are not clamped. Example: min 0, max
        // 100, scale 1, headroom 0.15, value 50, height 200 give y 0.5, then (1 - 0.5 * 0.85) *
        // 200 = 115.
        float y = (value < plotData.getConfig().minValue ? plotData.getConfig().minValue : value) - plotData.getConfig().minValue;
        y /= (plotData.getConfig().maxValue - plotData.getConfig().minValue) / mScale;
        return (float) ((1.0 - y * (subtractHeadRoom ? 1.0 - plotData.getConfig().headroom : 1.0)) * height);
    }

    @Override
    public void setupGL() throws Exception {
        lock.lock();
        try {
            super.setupGL();
            plotData.bind();
            plotData.generateTexture();
            plotData.updateTexture();
            shaderProgram.use();
            gl.flush();
        } finally {
            lock.unlock();
        }
    }

    @Override
    protected void calculateScale(PlotDataConfig config) {
        if (config.smoothScale && config.minValue >= 0) { // supports only nonnegative float arrays
            // An observed maximum of 0 makes the ratio infinite, so maxScale caps it; config max
            // 100 with observed max 50 gives a target of 2.
            float toScale = (float) Math.min(config.maxValue / this.plotData.getMaxValue(), config.maxScale);
            // Each call moves mScale that fraction of the way toward the target; with speed 1 it
            // jumps straight there.
            mScale += (toScale - mScale) * config.smoothScaleSpeed;
        } else {
            mScale = 1.0f;
        }
    }

    @Override
    public void setShaderConfig(PlotDataConfig config) {
        super.setShaderConfig(config);
        shaderProgram.setUniform(uPlotData, plotData.getTexture());
    }

    @Override
    public void draw() {
        clear();
        // mToDistance only grows here, never shrinks.
        mToDistance = Math.max(mToDistance, (float) plotData.getMaxIndicator());

        lock.lock();
        try {
            gl.bindBuffer(BaseGL.GLConstant.DRANOREN_GL_ARRAY_BUFFER, vertexBuffer[0]);
            setShaderConfig(plotData.getConfig());
            gl.checkGlError(" glSetUniformLocation");
            gl.drawArrays(BaseGL.GLConstant.DRANOREN_GL_TRIANGLES, 0, 6);
            gl.finishIfNeeded();
        } finally {
            lock.unlock();
        }
    }

    @Override
    protected void loadShadersUniforms() {
        super.loadShadersUniforms();
        // Must run before setShaderConfig, which binds the texture to this location.
        uPlotData = shaderProgram.uniformLocationFor("_uPlotData");
    }

}
