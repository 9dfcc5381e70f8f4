/*
 * Renders a scrolling single-series plot by drawing six vertices, two triangles, and leaving the
 * curve itself to a fragment shader that samples a data texture. Call order matters: setPlotData
 * must come before setupGL, which binds and uploads the texture and sends the uniforms that stay
 * fixed. After that, each frame calls update to move the visible time window and then draw to push
 * the per-frame uniforms. A shared lock keeps setupGL and draw from working on the plot data at
 * the same time.
 */
package dranoren.plotlib;

import java.util.concurrent.locks.ReentrantLock;

public class UnitStatisticPlot extends AbstractGLPlot {

    private final PlotConfig mPlotConfig;
    /**
     * Both antiAliasing and lineThickness are in pixels; they become shader values only once
     * divided by the view height in setDynamicShaderConfig.
     */
    private float antiAliasing;
    private float[] backgroundColor = new float[]{0f, 0f, 0f, 1f};
    /**
     * These are window bounds in the timer's units, recomputed by update each frame:
     * currentIndicator is the delayed present, toIndicator the window's right edge and
     * fromIndicator its left edge.
     */
    private float currentIndicator;
    private float fromIndicator;
    private float indicatorRange;
    /**
     * These hold uniform locations filled by loadShadersUniforms; they stay at the int default 0
     * until that runs.
     */
    private int uAntiAliasing;
    private int uBackgroundColor;
    private int uCurrent;
    private int uFrom;
    private int uInterpolate;
    private int uLineThickness;
    private int uMipmapFactor;
    private int uMipmapLevel;
    private int uPlotColor;
    private int uPlotData;
    private int uRange;
    private int uScale;
    private int uTextureSize;
    /**
     * Guards plotData and the GL calls in setupGL and draw; clear runs before the lock is taken.
     */
    private final ReentrantLock mLock = new ReentrantLock();
    private PlotData plotData;
    /**
     * Kept between frames, because setScale eases it toward its target a step at a time while
     * scaling is enabled.
     */
    private float scale = 1f;
    private float toIndicator;
    private float[] plotColor = new float[]{1f, 1f, 1f, 1f};
    private float lineThickness;

    public UnitStatisticPlot(String id, BaseGL gl, PlotConfig plotConfig, PlotTimer plotTimer) {
        super(id, gl, plotTimer, new ShaderSources(gl, VERTEX_SHADER), new ShaderSources(gl, GET_SAMPLE_SHADER, FRAGMENT_SHADER));
        mPlotConfig = plotConfig;
    }

    private final static String VERTEX_SHADER = "common_vs";
    private final static String GET_SAMPLE_SHADER = "get_sample_fs";
    private final static String FRAGMENT_SHADER = "unit_statistic_plot_fs";

    @Override
    public void clear() {
        gl.clearColor(backgroundColor[0], backgroundColor[1], backgroundColor[2], backgroundColor[3]);
        gl.clear(BaseGL.GLConstant.DRANOREN_GL_COLOR_BUFFER_BIT_OR_GL_DEPTH_BUFFER_BIT);
    }

    @Override
    public void draw() {
        clear();

        mLock.lock();
        try {
            // The data is refreshed first, so the dynamic uniforms are computed from its current
            // config and range maximum.
            plotData.update();

            setDynamicShaderConfig(plotData.getConfig());

            gl.bindBuffer(BaseGL.GLConstant.DRANOREN_GL_ARRAY_BUFFER, vertexBuffer[0]);
            gl.drawArrays(BaseGL.GLConstant.DRANOREN_GL_TRIANGLES, 0, 6);

            gl.finishIfNeeded();
        } finally {
            mLock.unlock();
        }
    }

    @Override
    public PlotData getPlotData() {
        return plotData;
    }

    /**
     * Maps a data value to a y pixel counted from the top. Values below minValue clamp to it, the
     * normalized height is capped at 1 and then shrunk by the headroom. Example: min 0, max 100,
     * scale 1, headroom 0.1, height 200 and value 50 give y0 = 0.5 and (1 - 0.5 × 0.9) × 200 =
     * 110. Any value at or above max lands at 20.
     */
    public float getYFromValue(float value, int graphHeight) {
        if (value < plotData.getConfig().minValue) {
            value = plotData.getConfig().minValue;
        }
        float y0 = (value - plotData.getConfig().minValue) / ((plotData.getConfig().maxValue - plotData.getConfig().minValue) / scale);
        y0 = Math.min(y0, 1f); // y0 can't be larger than 1
        return (float) ((1 - y0 * (double) (1 - mPlotConfig.getHeadroom())) * graphHeight);
    }

    public void setAntiAliasing(float antiAliasingPixels) {
        antiAliasing = antiAliasingPixels;
    }

    public void setBackgroundColor(PlotColor systemColor) {
        backgroundColor = systemColor.rgba();
    }

    public void setIndicatorRange(float indicatorRange) {
        this.indicatorRange = indicatorRange;
    }

    public void setLineThickness(float thicknessPixels) {
        lineThickness = thicknessPixels;
    }

    public void setPlotColor(PlotColor systemColor) {
        plotColor = systemColor.rgba();
    }

    /**
     * Must be set before setupGL, update or draw, since all of them dereference plotData.
     */
    public void setPlotData(PlotData plotData) {
        this.plotData = plotData;
    }

    @Override
    public void setupGL() throws Exception {
        mLock.lock();
        try {
            super.setupGL();
            plotData.bind();
            plotData.generateTexture();
            plotData.updateTexture();
            // The program must be current before setUniform, because GL uniforms go to the active
            // program. Colors, range and texture are sent only here, so later calls to
            // setPlotColor, setBackgroundColor or setIndicatorRange reach the shader only after
            // another setupGL, although clear and update read those fields directly.
            shaderProgram.use();
            setStaticShaderConfig(plotData.getConfig());
            gl.flush();
        } finally {
            mLock.unlock();
        }
    }

    @Override
    public void update() {
        super.update();

        // Example with delay 0 and range 10: at time 3 the window is 0 to 10 and stays pinned
        // there, and at time 25 it runs from 15 to 25.
        currentIndicator = (float) (plotTimer.timeInterval() - mPlotConfig.getDelay());
        toIndicator = currentIndicator;
        if (currentIndicator < indicatorRange) {
            toIndicator = indicatorRange;
        }
        // fixTo receives a point one textureResolution past the present.
        float fix = currentIndicator + plotData.getConfig().textureResolution;
        plotData.fixTo(fix);
        fromIndicator = Math.max(0, toIndicator - indicatorRange);
    }

    @Override
    protected void loadShadersUniforms() {
        uAntiAliasing = shaderProgram.uniformLocationFor("_uAntiAliasing");
        uBackgroundColor = shaderProgram.uniformLocationFor("_uBackgroundColor");
        uFrom = shaderProgram.uniformLocationFor("_uFrom");
        uCurrent = shaderProgram.uniformLocationFor("_uCurrent");
        uRange = shaderProgram.uniformLocationFor("_uRange");
        uInterpolate = shaderProgram.uniformLocationFor("_uInterpolate");
        uLineThickness = shaderProgram.uniformLocationFor("_uLineThickness");
        uMipmapFactor = shaderProgram.uniformLocationFor("_uMipmapFactor");
        uMipmapLevel = shaderProgram.uniformLocationFor("_uMipmapLevel");
        uPlotColor = shaderProgram.uniformLocationFor("_uPlotColor");
        uPlotData = shaderProgram.uniformLocationFor("_uPlotData");
        uScale = shaderProgram.uniformLocationFor("_uScale");
        uTextureSize = shaderProgram.uniformLocationFor("_uTextureSize");
    }

    private void setDynamicShaderConfig(PlotDataConfig plotDataConfig) {
        float antAliasingPixel = 0;
        float lineThicknessPixel = 0;
        // A zero height leaves both at 0 rather than dividing by zero.
        if (height != 0) {
            antAliasingPixel = antiAliasing / height;
            lineThicknessPixel = lineThickness / height;
        }
        shaderProgram.setUniform(uAntiAliasing, antAliasingPixel);
        shaderProgram.setUniform(uLineThickness, lineThicknessPixel);

        // Converts the window ends from time units into texel indices, one texel per
        // textureResolution.
        float texelFrom = fromIndicator / plotDataConfig.textureResolution;
        float texelCurrent = toIndicator / plotDataConfig.textureResolution;
        setMipmap(plotDataConfig, texelFrom, texelCurrent);
        setScale(plotDataConfig);

        // uFrom is normalized by half the square of DEFAULT_TEXTURE_SIZE, not by the configured
        // textureSize.
        float textureSize = PlotDataConfig.DEFAULT_TEXTURE_SIZE * PlotDataConfig.DEFAULT_TEXTURE_SIZE / 2f;
        shaderProgram.setUniform(uFrom, (texelFrom) / textureSize);
        // This equals currentIndicator / toIndicator, so it stays below 1 only while the window is
        // pinned at its initial range: at time 3 with range 10 it is 0.3, and it is 1 once time
        // passes the range.
        shaderProgram.setUniform(uCurrent, currentIndicator / plotDataConfig.textureResolution / texelCurrent);
        gl.checkGlError(" glSetUniform");
    }

    private void setMipmap(PlotDataConfig plotDataConfig, float texelFrom, float texelCurrent) {
        // calculate the pixel range we get of 1 level
        float rawTexelToPixel = (texelCurrent - texelFrom) / width; // Total indicator range divided by amount of pixels
        // Example: 3000 texels over 500 pixels gives 6 texels per pixel, lod ≈ 2.585, level 4 and
        // factor ≈ 0.585. Fewer than one texel per pixel gives a negative log, clamped to lod 0,
        // level 1 and factor 0.
        float lod = (float) Math.max(0.0, Math.log(rawTexelToPixel) / Math.log(2.0)); // The logaritmic part of determining 1 mipmap level
        float mipmapFactor = (float) (lod - Math.floor(lod)); // The fractional part of the lod blends between 2 levels
        float mipmapLevel = (float) Math.pow(2, Math.floor(lod)); // The mipmap level is 2 to the power of the floored lod

        // The level is capped at a quarter of textureSize.
        if (mipmapLevel > plotDataConfig.textureSize / 4f) {
            mipmapLevel = plotDataConfig.textureSize / 4f;
        }
        shaderProgram.setUniform(uMipmapFactor, mipmapFactor);
        shaderProgram.setUniform(uMipmapLevel, mipmapLevel);

    }

    private void setScale(PlotDataConfig plotDataConfig) {
        if (mPlotConfig.isScalable()) {
            // The target is the configured maximum over the largest value in the indicator range,
            // capped at getMaxScale, so lower recent peaks zoom in.
            float toScale = plotDataConfig.maxValue / plotData.getMaxValueInRange(indicatorRange);
            toScale = Math.min(toScale, mPlotConfig.getMaxScale());
            // Smooth scale to
            scale = scale + (toScale - scale) * mPlotConfig.getSmoothScaleSpeed();
        } else {
            scale = 1f;
        }
        // The headroom factor is folded into the uniform, matching the shrink used in
        // getYFromValue.
        shaderProgram.setUniform(uScale, scale * (1 - mPlotConfig.getHeadroom()));
    }

    private void setStaticShaderConfig(PlotDataConfig plotDataConfig) {
        shaderProgram.setUniform(uInterpolate, plotData.getInterpolate());
        shaderProgram.setUniform(uPlotData, plotData.getTexture());
        shaderProgram.setUniform(uRange, indicatorRange / plotDataConfig.textureResolution);
        shaderProgram.setUniform(uTextureSize, (float) plotDataConfig.textureSize);
        shaderProgram.setUniform4(uBackgroundColor, backgroundColor);
        shaderProgram.setUniform4(uPlotColor, plotColor);
        gl.checkGlError(" glSetUniform");
    }
}
