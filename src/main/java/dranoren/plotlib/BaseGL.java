package dranoren.plotlib;

import java.nio.Buffer;
import java.nio.FloatBuffer;

/**
 * Wraps the GL calls the plots need. It offers raw commands that take int handles and GLConstant
 * values, wrapper interfaces for shaders, programs, textures and pixel buffers, and factories that
 * create them. AbstractGLPlot uses them in a fixed order: createShaderProgram, createShader for
 * each stage, compile, attach, link, then uniform lookup and setting. Where a method takes a GL
 * enum as a plain int rather than a GLConstant, callers pass the constant's value.
 */
public interface BaseGL {


  //#######################################//
  //                GL COMMANDS            //
  //#######################################//

  void vertexAttribPointer(int index, int size, GLConstant type, boolean normalized, int stride, int offset);

  void enableVertexAttribArray(int index);

  /**
   * Takes only a size, with no origin; AbstractGLPlot.update passes the plot's width and height.
   */
  void viewPort(int width, int height);

  void clearColor(float red, float green, float blue, float alpha);

  /**
   * BaseSetpointPlot passes the combined colour-and-depth constant so that both are cleared in one
   * call.
   */
  void clear(GLConstant mask);

  void activeTexture(int texture);

  void flush();

  void uniform1i(int location, int x);

  void uniform4f(int location, float x, float y, float z, float w);

  void uniform1f(int location, float x);

  void uniform1iv(int location, int count, int[] v);

  void uniform1fv(int location, int count, float[] v);

  void uniform4fv(int location, int count, float[] v);

  void bindAttribLocation(int program, int index, String name);

  void deleteTextures(int count, int[] textures);

  void texSubImage2D(int target, int level, int xoffset, int yoffset, int width, int height, int format, int type, PixelBuffer pixels);

  void texParameteri(int target, int pname, int param);

  void bindTexture(GLConstant target, int texture);

  /**
   * Handles come back through the array: setupGL passes a one-element array with count 1 and then
   * reads index 0.
   */
  void genBuffers(int count, int[] buffers);

  void bindBuffer(GLConstant target, int buffer);

  /**
   * size is in bytes, not floats. setupGL passes length × 4 and a buffer whose position has been
   * reset to 0.
   */
  void bufferData(GLConstant target, int size, FloatBuffer data, GLConstant usage);

  void genTextures(int count, int[] textures);

  void pixelStorei(int pname, int param);

  /**
   * Unlike bindTexture, the target, format and type here are plain ints.
   */
  void texImage2D(int target, int level, int internalformat, int width, int height, int border, int format, int type, PixelBuffer pixels);

  int createProgram();

  void attachShader(int program, int shader);


  //#######################################//
  //           COMPILATION CHECK           //
  //#######################################//

  int createShader(int shaderType);

  void shaderSource(int shader, String source);

  void compileShader(int shaderId);

  /**
   * Like getProgramiv, this takes a query constant such as the compile or link status and an int
   * array for the result.
   */
  void getShaderiv(int shaderId, GLConstant type, int[] status);

  void linkProgram(int programId);

  void getProgramiv(int programId, GLConstant type, int[] linkStatus);

  void useProgram(int programId);

  String getShaderInfoLog(int id);

  String getProgramInfoLog(int id);

  void deleteBuffers(int count, int[] buffer);

  void detachShader(int program, int shader);

  void drawArrays(GLConstant mode, int first, int count);

  void drawElements(GLConstant type, int count, GLConstant componentType, Buffer indices);


  //#######################################//
  //               Other GL                //
  //#######################################//

  void checkGlError(String op);

  /**
   * Raw lookup by program handle; the wrapped path uses ShaderProgram.uniformLocationFor instead.
   */
  int getUniformLocation(int program, String name);

  void finish();

  void finishIfNeeded();


  //#######################################//
  //               Wrappers                //
  //#######################################//

  /*
  Some methods take integers, where some functions use a wrapped class.
   */
  interface ShaderProgram {

    /**
     * BaseSetpointPlot calls this once for each uniform after link and keeps the returned ints for
     * the setUniform calls.
     */
    int uniformLocationFor(String uniform);

    void attach(Shader shader);

    void link();

    void use();

    void setUniform(int uniformLocation, Texture texture);

    void setUniform(int uniformLocation, boolean b);

    void setUniform(int location, float f);

    void setUniform(int location, int i);

    void setUniform(int location, int count, float[] value);

    /**
     * Sets a single four-component vector, which is how the plot colours are sent; the overload
     * with a count sets an array of them.
     */
    void setUniform4(int location, float[] rgba);

    void setUniform4(int location, int count, float[] value);

    void setUniform(int location, int count, int[] value);

  }

  interface Shader {

    void compile();

    /**
     * The int handle that raw calls such as attachShader expect.
     */
    int getHandle();
  }

  interface Texture {

    void generateTexture();

    void bind();

    int getSlot();

    boolean isDestroyed();

    void destroyPixelBuffer();

    int[] getPixelAsInt16(int pos);

    void setPixelAsInt16(int pos, int[] value);

    void deleteTexture();

    void update();

    void updatePartial(int xOffset, int yOffset, int width, int height, int pos, int length);
  }


  interface PixelBuffer {

    int[] getPixelAsInt16(int pos);

    void setPixelAsInt16(int pos, int[] value);

    PixelBuffer getSubByteBuffer(int pos, int length);
    
    void destroy();
  }



  /**
   * Each constant holds in value the integer passed to GL. Methods that take plain ints receive
   * that value.
   */
  enum GLConstant {
    DRANOREN_GL_FALSE(0),
    DRANOREN_GL_TRUE(1),
    DRANOREN_GL_FLOAT(5126),
    DRANOREN_GL_ARRAY_BUFFER(34962),
    DRANOREN_GL_STATIC_DRAW(35044),
    DRANOREN_GL_COLOR_BUFFER_BIT_OR_GL_DEPTH_BUFFER_BIT(16640),
    DRANOREN_GL_TRIANGLES(4),
    DRANOREN_GL_VERTEX_SHADER(35633),
    DRANOREN_GL_FRAGMENT_SHADER(35632),
    DRANOREN_GL_TEXTURE0(33984),
    DRANOREN_GL_TEXTURE1(33985),
    DRANOREN_GL_COMPILE_STATUS(35713),
    DRANOREN_GL_LINK_STATUS(35714),
    DRANOREN_GL_TEXTURE_2D(3553),
    DRANOREN_GL_TEXTURE_MIN_FILTER(10241),
    DRANOREN_GL_TEXTURE_MAG_FILTER(10240),
    DRANOREN_GL_TEXTURE_WRAP_S(10242),
    DRANOREN_GL_TEXTURE_WRAP_T(10243),
    DRANOREN_GL_CLAMP_TO_EDGE(33071),
    DRANOREN_GL_NEAREST(9728),
    DRANOREN_GL_RGBA(6408),
    DRANOREN_GL_UNPACK_ALIGNMENT(3317),
    DRANOREN_GL_UNSIGNED_BYTE(5121),
    DRANOREN_GL_UNSIGNED_SHORT(5123);

    public int value;

    GLConstant(int value) {
      this.value = value;
    }
  }

  //#######################################//
  //             Shader related            //
  //#######################################//

  String loadShader(String shaderName, String shaderSource);

  /**
   * Type is DRANOREN_GL_VERTEX_SHADER or DRANOREN_GL_FRAGMENT_SHADER; the returned shader still
   * needs compile().
   */
  Shader createShader(GLConstant shaderType, String shaderCode);

  /**
   * AbstractGLPlot creates the program before the shaders and attaches them to it afterwards.
   */
  ShaderProgram createShaderProgram();

  PixelBuffer createPixelBuffer(int capacity);
}
