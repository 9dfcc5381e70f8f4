/*
 * Shared base for plots of values against distance, drawn by the shader program set up in
 * AbstractGLPlot. It holds a from/to distance window, the current distance, line widths and five
 * colours. loadShadersUniforms caches the location of each uniform after link. setShaderConfig
 * converts the window to texture points, picks a mipmap level from how many points fall on one
 * screen pixel, and pushes every value to the program. Subclasses give the vertical mapping
 * through calculateScale and the getY methods, while getXFromIndicator maps distance linearly
 * across the width.
 */
package dranoren.plotlib;

public abstract class BaseSetpointPlot extends AbstractGLPlot {

  // Scale
  protected int uScale;
  /**
   * Set by calculateScale, then reduced by headroom before it is sent: a scale of 2 with headroom
   * 0.1 gives 2 × 0.9 = 1.8.
   */
  protected float mScale = 1;

  // Plot line thickness (pixels)
  protected int uLineThickness;
  protected float mLineThickness = 1;

  // Zoom range (distance)
  protected int uFromDistance;
  protected int uToDistance;

  // Distance over which graph will be plotted
  protected float mFromDistance = 0;
  protected float mToDistance;

  // Current distance
  protected int uCurrentDistance;
  /**
   * Read and written under the instance lock, so a value set on one thread is seen whole by
   * setShaderConfig on another.
   */
  protected float mCurrentDistance;

  // Texture information
  protected int uTextureSize;
  protected int uMipmapLevel;
  protected int uMipmapFactor;

  // Anti aliasing
  protected int uAntiAliasing;

  // Interpolation
  protected int uInterpolate;

  // Current Distance Line
  protected int uCurrentDistanceLineThickness;
  protected int uCurrentDistanceLineColor;
  /**
   * In pixels; it is sent as a fraction of the view width, so 2 px on an 800 px view gives 0.0025.
   */
  protected float mCurrentDistanceLineWidth = 2;


  // Plot line color
  protected int uPlotColor;
  protected PlotColor mPlotColor;

  // Line fill color under the line
  protected int uFillColor;
  protected PlotColor mFillColor;

  // Done distance color
  protected int uDonePlotColor;
  protected PlotColor mDonePlotColor;

  // Done fill color
  protected int uDoneFillColor;
  protected PlotColor mDoneFillColor;


  // Line color
  protected PlotColor mCurrentDistanceLineColor;

  BaseSetpointPlot(String name, BaseGL gl, PlotTimer plotTimer, ShaderSources vertexShaderSources, ShaderSources fragmentShaderSources) {
    super(name, gl, plotTimer, vertexShaderSources, fragmentShaderSources);
  }


  // Getters and setters
  public float getFromDistance() {
    return mFromDistance;
  }
  public void setFromDistance(float fromDistance) {
    this.mFromDistance = fromDistance;
  }
  public float getToDistance() {
    return mToDistance;
  }
  public void setToDistance(float toDistance) {
    this.mToDistance = toDistance;
  }
  public synchronized float getCurrentDistance() { return mCurrentDistance; }
  public synchronized void setCurrentDistance(float currentDistance) { this.mCurrentDistance = currentDistance; }

  /**
   * Length of the window, for example from 100 to 600 gives 500. getXFromIndicator divides by it.
   */
  public synchronized float getTotalDistance() {
    return mToDistance - mFromDistance;
  }

  public void setCurrentDistanceLineWidth(float width) {
    this.mCurrentDistanceLineWidth = width;
  }
  public void setLineThickness(float lineThickness) { this.mLineThickness = lineThickness; }

  public PlotColor getPlotColor() { return mPlotColor; }
  public void setPlotColor(PlotColor color) { this.mPlotColor = color; }

  public PlotColor getFillColor() { return mFillColor; }
  public void setFillColor(PlotColor color) { this.mFillColor = color; }

  public PlotColor getDonePlotColor() {
    return mDonePlotColor;
  }
  public void setDonePlotColor(PlotColor color) {
    this.mDonePlotColor = color;
  }

  public PlotColor getDoneFillColor() { return mDoneFillColor; }
  public void setDoneFillColor(PlotColor color) { this.mDoneFillColor = color; }

  public PlotColor getCurrentDistanceLineColor() { return mCurrentDistanceLineColor; }

  public void setCurrentDistanceLineColor(PlotColor color) { this.mCurrentDistanceLineColor = color; }

  // Render plot
  @Override
  public void clear() {
    // Clears to fully transparent black.
    gl.clearColor(0.0f, 0.0f, 0.0f, 0.0f);
    gl.clear(BaseGL.GLConstant.DRANOREN_GL_COLOR_BUFFER_BIT_OR_GL_DEPTH_BUFFER_BIT);
  }

  /**
   * Needs setupGL to have run so the program and uniform locations exist, and needs non-zero width
   * and height, since both are divisors. All five colours must be set, because rgba() is called on
   * each. Dividing by textureResolution turns distances into texture points: a to-distance of
   * 10000 at resolution 10 becomes 1000.
   */
  public void setShaderConfig(PlotDataConfig config) {
    // From and to distance in texture points
    float to = mToDistance / config.textureResolution;
    float from = mFromDistance / config.textureResolution;

    // Current distance in texture points
    float current = getCurrentDistance() / config.textureResolution;

    // Calculate mipmap level (pixel distance = pixel on screen)
    float deltaDistancePixel = (to - from) / width;
    // Log base 2 of points per pixel, floored at 0. For 4096 points over 1024 px the ratio is 4,
    // giving mipmap 2, level 4 and factor 0. A ratio of 3 gives about 1.585, so level 2 and factor
    // 0.585. A ratio below 1 gives level 1 and factor 0.
    float mipmap = (float) Math.max(0, Math.log(deltaDistancePixel) / Math.log(2));
    float mipmapFactor = (float) (mipmap - Math.floor(mipmap));
    float mipmapLevel = (float) Math.pow(2, Math.floor(mipmap));
    // Caps the level at a quarter of the texture size, for example 256 for a size of 1024.
    if(mipmapLevel > config.textureSize / 4) {
      mipmapLevel = config.textureSize / 4;
    }

    // Line width relative to height; anti-aliasing covers at least 2 pixels
    float relativeLineThickness = mLineThickness / height;
    // Anti-aliasing spans at least 2 pixels. With a 1 px line on a 400 px view, 1/400 = 0.0025 is
    // raised to 0.005, while a 3 px line keeps 0.0075.
    float antiAliasing = Math.max(relativeLineThickness, 2f / height);

    // Vertical scale
    calculateScale(config);

    // Set uniform values in the shader
    shaderProgram.setUniform(uScale, (float)(mScale * (1.0 - config.headroom)));
    shaderProgram.setUniform(uTextureSize, (float)config.textureSize);
    shaderProgram.setUniform(uMipmapLevel, mipmapLevel);
    shaderProgram.setUniform(uMipmapFactor, mipmapFactor);
    shaderProgram.setUniform(uLineThickness, relativeLineThickness);
    shaderProgram.setUniform(uAntiAliasing, antiAliasing);
    // Half the texel count of a square texture of the default size. from, to and current are
    // normalised by this constant, not by config.textureSize.
    float maxPixels = PlotDataConfig.DEFAULT_TEXTURE_SIZE * PlotDataConfig.DEFAULT_TEXTURE_SIZE / 2f;
    shaderProgram.setUniform(uFromDistance, from / maxPixels);
    shaderProgram.setUniform(uToDistance, to / maxPixels);
    shaderProgram.setUniform(uInterpolate, getPlotData().getInterpolate());
    shaderProgram.setUniform(uCurrentDistance, current / maxPixels);

    // Current distance line
    shaderProgram.setUniform(uCurrentDistanceLineThickness, mCurrentDistanceLineWidth / width);

    shaderProgram.setUniform4(uPlotColor, mPlotColor.rgba());
    shaderProgram.setUniform4(uFillColor, mFillColor.rgba());
    shaderProgram.setUniform4(uDonePlotColor, mDonePlotColor.rgba());
    shaderProgram.setUniform4(uDoneFillColor, mDoneFillColor.rgba());
    shaderProgram.setUniform4(uCurrentDistanceLineColor, mCurrentDistanceLineColor.rgba());
  }

  @Override
  protected void loadShadersUniforms() {
    // Each string must match a uniform name in the linked shader; the returned locations are what
    // setShaderConfig writes to.
    uFromDistance = shaderProgram.uniformLocationFor("_uFromDistance");
    uToDistance = shaderProgram.uniformLocationFor("_uToDistance");
    uTextureSize = shaderProgram.uniformLocationFor("_uTextureSize");
    uMipmapLevel = shaderProgram.uniformLocationFor("_uMipmapLevel");
    uMipmapFactor = shaderProgram.uniformLocationFor("_uMipmapFactor");
    uAntiAliasing = shaderProgram.uniformLocationFor("_uAntiAliasing");
    uLineThickness = shaderProgram.uniformLocationFor("_uLineThickness");
    uInterpolate = shaderProgram.uniformLocationFor("_uInterpolate");
    uScale = shaderProgram.uniformLocationFor("_uScale");
    uCurrentDistance = shaderProgram.uniformLocationFor("_uCurrentDistance");
    uCurrentDistanceLineThickness = shaderProgram.uniformLocationFor("_uCurrentDistanceLineThickness");
    uPlotColor = shaderProgram.uniformLocationFor("_uPlotColor");
    uFillColor = shaderProgram.uniformLocationFor("_uFillColor");
    uDonePlotColor = shaderProgram.uniformLocationFor("_uDonePlotColor");
    uDoneFillColor = shaderProgram.uniformLocationFor("_uDoneFillColor");
    uCurrentDistanceLineColor = shaderProgram.uniformLocationFor("_uCurrentDistanceLineColor");
  }

  public float getXFromIndicator(double indicator, int width) {
    // The ratio is clamped to 0..1. With a window of 0 to 100 and width 400, indicator 25 gives
    // 100 and indicator 150 gives 400.
    double ratio = Math.max( Math.min( (indicator - mFromDistance) / getTotalDistance() , 1), 0);
    return (float) (width * ratio);
  }

  /**
   * Y position in the view for the given indicator
   */
  public abstract float getYFromIndicator(double indicator, int height);

  /**
   * Y position in the view for the given graph value
   */
  public abstract float getYFromValue(float value, int height);

  /**
   * Same as the two-argument form, with the choice of whether the headroom reduction is applied.
   */
  public abstract float getYFromValue(float value, int height, boolean applyHeadroom);

  /**
   * Runs at the start of every setShaderConfig and must leave mScale current for that frame.
   */
  protected abstract void calculateScale(PlotDataConfig config);
}
