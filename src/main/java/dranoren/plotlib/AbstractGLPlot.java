/*
 * Base for plots drawn by a shader over two triangles that cover the whole viewport, using the
 * BaseGL abstraction. setupGL compiles and links the two shader sources into one program and lets
 * the subclass look up its uniforms. It then uploads the triangle vertices into a GL array buffer
 * and declares their layout through Vertex. update sets the viewport from the width and height
 * given to setDimensions, so those should be set first.
 */
package dranoren.plotlib;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public abstract class AbstractGLPlot implements GlPlot {

  // Plot name
  protected final String name;

  // Shared reference to the context and the timer
  protected final BaseGL gl;
  protected final PlotTimer plotTimer;

  // View size
  protected int width;
  protected int height;

  /**
   * Starts true, so a new plot stays paused until setPaused(false) is called. Being volatile, a
   * change made on one thread is seen on another without locking.
   */
  private volatile boolean mPaused = true;
  private boolean mIsSetup = false;

  // Shader source codes
  protected final ShaderSources vertexShaderSources;
  protected final ShaderSources fragmentShaderSources;

  // Shader programs
  protected final Vertex vertex;
  protected BaseGL.Shader vertexShader;
  protected BaseGL.Shader fragmentShader;
  protected BaseGL.ShaderProgram shaderProgram;

  /**
   * Two triangles covering the viewport: position (x, y, z) and texture coordinates (u, v) per vertex.
   */
  private float[] gCubeVertexData = {
      1f,  1f, 0.5f, 1f, 1f,
      -1f,  1f, 0.5f, 0f, 1f,
      1f, -1f, 0.5f, 1f, 0f,
      1f, -1f, 0.5f, 1f, 0f,
      -1f,  1f, 0.5f, 0f, 1f,
      -1f, -1f, 0.5f, 0f, 0f
  };

  protected int[] vertexBuffer = new int[1];

  AbstractGLPlot(String name, BaseGL gl, PlotTimer plotTimer, ShaderSources vertexShaderSources, ShaderSources fragmentShaderSources) {
    this.name = name;
    this.plotTimer = plotTimer;
    this.gl = gl;
    this.vertex = new Vertex(gl);
    this.vertexShaderSources = vertexShaderSources;
    this.fragmentShaderSources = fragmentShaderSources;
  }

  // Getters and setters
  @Override
  public String getName() {
    return name;
  }
  @Override
  public int getWidth() {
    return width;
  }
  @Override
  public int getHeight() {
    return height;
  }
  @Override
  public boolean isPaused() {
    return mPaused;
  }
  @Override
  public boolean isSetup() { return mIsSetup; }

  @Override
  public void setDimensions(int width, int height) {
    this.width = width;
    this.height = height;
  }
  @Override
  public void setPaused(boolean paused) {
    this.mPaused = paused;
  }

  @Override
  public void setupGLIfNeeded() throws Exception {
    if (isSetup()) return;
    setupGL();
  }

  @Override
  public void setupGL() throws Exception{
    // The flag is set before any GL work, so setupGLIfNeeded skips every later call even if a step
    // below throws.
    mIsSetup = true;

    loadShaders();
    loadShadersUniforms();

    gl.genBuffers(1, vertexBuffer);
    gl.bindBuffer(BaseGL.GLConstant.DRANOREN_GL_ARRAY_BUFFER, vertexBuffer[0]);

    // GL reads from a direct buffer in native byte order. The 6 vertices of 5 floats give 30
    // floats × 4 = 120 bytes. put moves the position to the end, so it is reset to 0 before the
    // upload.
    FloatBuffer floatBuffer = ByteBuffer.allocateDirect(gCubeVertexData.length * 4)
        .order(ByteOrder.nativeOrder())
        .asFloatBuffer();
    ((Buffer) floatBuffer.put(gCubeVertexData)).position(0);
    gl.bufferData(BaseGL.GLConstant.DRANOREN_GL_ARRAY_BUFFER, gCubeVertexData.length * 4, floatBuffer, BaseGL.GLConstant.DRANOREN_GL_STATIC_DRAW);

    vertex.declare();

    gl.checkGlError("setupGL");
  }

  @Override
  public void update() {
    gl.viewPort(width, height);
  }

  /**
   * Both shaders are compiled before they are attached, and both are attached before link. The
   * method returns true whenever it gets to the end, so a failure shows up only as an exception or
   * a reported GL error.
   */
  private boolean loadShaders() throws Exception {
    gl.checkGlError("loadShaders start");

    shaderProgram = gl.createShaderProgram();

    String vertexShaderCode = vertexShaderSources.getShaderCode();
    String fragmentShaderCode = fragmentShaderSources.getShaderCode();

    vertexShader = gl.createShader(BaseGL.GLConstant.DRANOREN_GL_VERTEX_SHADER, vertexShaderCode);
    fragmentShader = gl.createShader(BaseGL.GLConstant.DRANOREN_GL_FRAGMENT_SHADER, fragmentShaderCode);

    vertexShader.compile();
    fragmentShader.compile();

    shaderProgram.attach(vertexShader);
    shaderProgram.attach(fragmentShader);
    shaderProgram.link();

    gl.checkGlError("loadShaders end");

    return true;
  }

  /**
   * setupGL calls this right after link, so shaderProgram can already resolve uniform names.
   */
  protected abstract void loadShadersUniforms();
}
