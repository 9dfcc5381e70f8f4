/*
 * Renders PlotData held in textures, with optional block data, by passing a visible indicator
 * window to the shader and drawing six vertices as triangles. update advances the window and, in
 * live mode, fixes the data just past its end. draw then refreshes the data and uses
 * setShaderConfig to turn the window, zoom and colors into uniforms. setupGL and draw share one
 * ReentrantLock. updateOverlayData reuses the same scaling to place average and maximum lines.
 */
package dranoren.plotlib;

import java.util.concurrent.locks.ReentrantLock;

public class Plot extends AbstractGLPlot {



    public static final String VERTEX_SHADER = "plot_vs";
    public static final String FRAGMENT_SHADER = "plot_fs";

    /**
     * Below this toIndicator counts as zero, and draw does nothing.
     */
    public static final float FLOAT_SIGMA = 0.01f;

    /**
     * When true, the window end follows the timer; when false, draw pauses the plot after drawing.
     */
    boolean live = true;
    PlotData plotData;
    PlotData blockData;
    /**
     * Width of the visible window in indicator units; 0 means the window always starts at 0.
     */
    float indicatorRange;

    boolean linkBlockScale;

    /**
     * The visible window; it is recomputed in update and read by the coordinate helpers and
     * setShaderConfig.
     */
    float fromIndicator;
    float toIndicator;


    /**
     * scale is the vertical zoom from calculateScale. lineScale divides the line thickness and
     * multiplies the anti-aliasing width.
     */
    float scale = 1.0f;
    float lineScale = 1.0f;

    /**
     * RGBA values from 0 to 1; setColor and setBackgroundColor replace them with fresh arrays from
     * PlotColor.
     */
    public float[] plotColor = new float[] { 1f, 1f, 1f, 1f };
    public float[] backgroundColor = new float[] { 0f, 0f, 0f, 1f };

    final ReentrantLock lock = new ReentrantLock();

    int uPlotData;
    int uBlockData;
    int uDrawBlockData;
    int uFromTime;
    int uToTime;
    int uTextureSize;
    int uMipmapLevel;
    int uMipmapFactor;
    int uAntiAliasing;
    int uLineThickness;
    int uPlotColor;
    int uBackgroundColor;
    int uInterpolate;
    int uScale;
    int uScaleBlock;

    public Plot(String id, BaseGL gl, PlotTimer plotTimer) {
        super(id, gl, plotTimer,
                new ShaderSources(gl, VERTEX_SHADER),
                new ShaderSources(gl, FRAGMENT_SHADER));
    }

    public boolean getLinkBlockScale() {
        return linkBlockScale;
    }

    public void setLinkBlockScale(boolean linkBlockScale) {
        this.linkBlockScale = linkBlockScale;
    }

    public void setPlotData(PlotData plotData) {
        this.plotData = plotData;
    }

    @Override
    public PlotData getPlotData() {
        return plotData;
    }

    public PlotData getBlockData() {
        return blockData;
    }

    public void setBlockData(PlotData signals) {
        blockData = signals;
    }


    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }


    public float getIndicatorRange() {
        return indicatorRange;
    }

    public void setIndicatorRange(float indicatorRange) {
        this.indicatorRange = indicatorRange;
    }

    public float getToIndicator() {
        return toIndicator;
    }

    public void setToIndicator(float toTimeFloat) {
        toIndicator = toTimeFloat;
    }

    public void setColor(PlotColor rgba) {
        plotColor = rgba.rgba();
    }

    public void setBackgroundColor(PlotColor rgba) {
        backgroundColor = rgba.rgba();
    }

    /**
     * Linear map from the window to the range 0..w; e.g. from 10, to 30, indicator 25 and w 400
     * give 300. Equal window ends make the floating-point division give NaN or infinity.
     */
    public float getXFromIndicator(double indicator, int w) {
        double indicatorPart = (indicator - fromIndicator) / (toIndicator - fromIndicator);
        return (float) (w * indicatorPart);
    }

    public float getYFromIndicator(double indicator, int h) {
        float value = plotData.valueAtInterval(indicator);
        return getYFromValue(value, h);
    }

    public float getYFromValue(float value, int h) {
        return getYFromValue(value, h, true);
    }

    /**
     * Clamps v up to minValue, divides by the range over scale, optionally applies headroom, then
     * flips so 0 is the top. Example: min 0, max 10, scale 2, headroom 0, v 5 and h 100 give ratio
     * 1 and y 0.
     */
    public float getYFromValue(float v, int h, boolean applyHeadroom) {
        v = v < plotData.getConfig().minValue ? plotData.getConfig().minValue : v;
        v = (v - plotData.getConfig().minValue) / ((plotData.getConfig().maxValue - plotData.getConfig().minValue) / scale);
        double ratio = v * (applyHeadroom ? (1.0 - plotData.getConfig().headroom) : 1);
        return (float)((1.0f - ratio) * h);
    }


    @Override
    public void setupGL() throws Exception {
        lock.lock();
        try {

            super.setupGL();

            plotData.bind();
            plotData.generateTexture();
            plotData.updateTexture();

            if (blockData != null) {
                blockData.bind();
                blockData.generateTexture();
                blockData.updateTexture();
            }

            shaderProgram.use();

            gl.flush();

        } finally {
            lock.unlock();
        }
    }

    @Override
    public void update() {
        super.update();
        if (live) {
            // The window end never moves backward; it only advances to the timer minus the
            // configured delay.
            toIndicator = Math.max(toIndicator, (float) (plotTimer.timeInterval() - plotData.getConfig().delay));
            // Plot data is fixed to one textureResolution step beyond the window end, and block
            // data to the same point.
            float fixIndicator = toIndicator + plotData.getConfig().textureResolution;
            plotData.fixTo(fixIndicator);
            if (blockData != null) {
                blockData.fixTo(fixIndicator);
            }
        }
        // E.g. toIndicator 50 with range 20 gives from 30, while range 40 with to 30 clamps from
        // to 0.
        fromIndicator = (indicatorRange != 0) ? Math.max(0, toIndicator - indicatorRange) : 0;
    }

    public void setShaderConfig(PlotDataConfig config) {
        // The window is converted to texture units. With to 1024, from 0 and width 256, each pixel
        // spans 4 units, so mipmap is log2(4) = 2, the factor is 0 and the level is 4. A span of 6
        // gives mipmap about 2.58, level 4 and factor about 0.58.
        float to = toIndicator / config.textureResolution;
        float from = fromIndicator / config.textureResolution;
        float deltaTimePixel = (to - from) / width;
        float mipmap =  (float) Math.max(0, Math.log(deltaTimePixel) / Math.log(2));
        float mipmapFactor = mipmap - (float)Math.floor(mipmap);

        float mipmapLevel = (float) Math.pow(2, Math.floor(mipmap));
        // The level is capped at a quarter of textureSize, e.g. 256 for a size of 1024.
        if (mipmapLevel > config.textureSize/4) {
            mipmapLevel = config.textureSize/4 ;
        }

        calculateScale(config);
        // With linkBlockScale, block data shares the plot's zoom and headroom; otherwise it is
        // drawn at 1.
        float blockScale = (float)(linkBlockScale ? scale * (1.0 - config.headroom) : 1.0);
        shaderProgram.setUniform(uScaleBlock, blockScale);
        shaderProgram.setUniform(uScale, (float)(scale * (1.0 - config.headroom)));
        shaderProgram.setUniform(uTextureSize, (float) config.textureSize);
        shaderProgram.setUniform(uMipmapLevel, mipmapLevel);
        shaderProgram.setUniform(uMipmapFactor, mipmapFactor);
        // Thickness is negative, and its size grows with zoom and shrinks as lineScale grows; e.g.
        // scale 1 and lineScale 2 give -0.0003.
        shaderProgram.setUniform(uLineThickness, scale * -0.0006f / lineScale);
        shaderProgram.setUniform(uAntiAliasing, lineScale * 0.03f);
        shaderProgram.setUniform4(uPlotColor, plotColor);
        shaderProgram.setUniform4(uBackgroundColor, backgroundColor);
        shaderProgram.setUniform(uFromTime, from);
        shaderProgram.setUniform(uToTime, to);
        shaderProgram.setUniform(uInterpolate, plotData.getInterpolate());

        gl.checkGlError(" glSetUniformLocation");
    }

    /**
     * When smoothing is on and minValue is nonnegative, scale moves a smoothScaleSpeed fraction
     * toward maxValue over the data's current maximum, capped at maxScale; e.g. scale 1, target 3
     * and speed 0.5 give 2. Otherwise it snaps to 1. Each call advances the easing by one step.
     */
    protected void calculateScale(PlotDataConfig config) {
        if (config.smoothScale && config.minValue >= 0) {
            float newScale = (float) Math.min(config.maxValue / plotData.getMaxValue(), config.maxScale);
            scale = (float) (scale + (newScale - scale) * config.smoothScaleSpeed);
        } else {
            scale = 1.0f;
        }
    }

    @Override
    public void clear() {
        // Background alpha is ignored; the clear always uses an opaque alpha of 1.
        gl.clearColor(backgroundColor[0], backgroundColor[1], backgroundColor[2], 1.0f);
        gl.clear(BaseGL.GLConstant.DRANOREN_GL_COLOR_BUFFER_BIT_OR_GL_DEPTH_BUFFER_BIT);
    }

    @Override
    public void draw() {


        clear();

        // The window end is pushed at least to the data's newest indicator, even when the plot is
        // not live.
        toIndicator = Math.max(toIndicator, (float) getPlotData().getMaxIndicator());

        // Nothing is drawn while the window end is near zero, or below 0.4 in live mode. The
        // screen stays cleared and the plot is not paused.
        if (toIndicator < FLOAT_SIGMA || (live && toIndicator < 0.4f)) {
            return;
        }

        lock.lock();
        try {

            gl.bindBuffer(BaseGL.GLConstant.DRANOREN_GL_ARRAY_BUFFER, vertexBuffer[0]);

            // The data update runs before setShaderConfig reads its maximum and the texture
            // uniform is set.
            plotData.update();

            setShaderConfig(plotData.getConfig());
            shaderProgram.setUniform(uPlotData, plotData.getTexture());

            if (blockData != null) {
                blockData.update();
                shaderProgram.setUniform(uBlockData, blockData.getTexture());
                // The flag is written on every frame and is true only while block data exists, so
                // removing block data takes effect on the next draw.
                shaderProgram.setUniform(uDrawBlockData, true);
            } else {
                shaderProgram.setUniform(uDrawBlockData, false);
            }

            gl.drawArrays(BaseGL.GLConstant.DRANOREN_GL_TRIANGLES, 0, 6);

            gl.finishIfNeeded();

        } finally {
            lock.unlock();
        }

        // A plot that is not live pauses after any draw that gets past the early return.
        if (!live) {
            setPaused(true);
        }

    }


	public void updateOverlayData(LineOverlayViewBridge avgView, LineOverlayViewBridge maxView) {
        // Scale is recomputed first so the overlay positions match, which also advances the
        // smoothing one step outside draw.
        calculateScale(plotData.getConfig());

        float avg = plotData.getAvgValue();
        float max = plotData.getMaxValue();
        // The max line uses headroom, but its text position omits it, so the text sits higher when
        // headroom is positive. The average uses one position for both.
        float maxLineY = getYFromValue(max, height);
        float maxYText = getYFromValue(max, height, false);
        maxView.setLineAtY(maxLineY, maxYText, max);
        float avgLineY = getYFromValue(avg, height);
        avgView.setLineAtY(avgLineY, avgLineY, avg);
	}

    public void setLineScale(float lineScale) {
        this.lineScale = lineScale;
    }


    /**
     * Only this class's uniforms are fetched here; no parent method is called.
     */
    protected void loadShadersUniforms () {

        uPlotData = shaderProgram.uniformLocationFor("_uPlotData");
        uBlockData = shaderProgram.uniformLocationFor("_uBlockData");
        uDrawBlockData = shaderProgram.uniformLocationFor("_uDrawBlockData");

        uFromTime = shaderProgram.uniformLocationFor("_uFromTime");
        uToTime = shaderProgram.uniformLocationFor("_uToTime");

        uTextureSize = shaderProgram.uniformLocationFor("_uTextureSize");
        uMipmapLevel = shaderProgram.uniformLocationFor("_uMipmapLevel");
        uMipmapFactor = shaderProgram.uniformLocationFor("_uMipmapFactor");
        uAntiAliasing = shaderProgram.uniformLocationFor("_uAntiAliasing");
        uLineThickness = shaderProgram.uniformLocationFor("_uLineThickness");

        uPlotColor = shaderProgram.uniformLocationFor("_uPlotColor");
        uBackgroundColor = shaderProgram.uniformLocationFor("_uBackgroundColor");

        uInterpolate = shaderProgram.uniformLocationFor("_uInterpolate");

        uScale = shaderProgram.uniformLocationFor("_uScale");
        uScaleBlock = shaderProgram.uniformLocationFor("_uScaleBlock");
    }



}
