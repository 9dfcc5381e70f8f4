/*
 * Implements BaseGL without rendering anything: most calls return at once, and those that return
 * values give fixed results. Shader creation still builds real ShaderProgram and Shader objects
 * tied to this instance. getProgramiv reports success, and createPixelBuffer returns a buffer that
 * stores nothing. Together these let code written against BaseGL run its setup and draw calls with
 * no GL context present.
 */
package dranoren.plotlib;

import java.nio.Buffer;
import java.nio.FloatBuffer;

public class DummyGL implements BaseGL {

    @Override
    public void enableVertexAttribArray(int id) {

    }

    @Override
    public void vertexAttribPointer(int index, int size, BaseGL.GLConstant type, boolean normalized, int stride, int offset) {

    }

    @Override
    public void genBuffers(int count, int[] buffers) {

    }

    @Override
    public void bindBuffer(BaseGL.GLConstant glArrayBuffer, int vertexBuffer) {

    }

    @Override
    public void bufferData(BaseGL.GLConstant glArrayBuffer, int size, FloatBuffer vertices, BaseGL.GLConstant glStaticDraw) {

    }

    @Override
    public void checkGlError(String tag) {

    }

    @Override
    public void clearColor(float red, float green, float blue, float alpha) {

    }

    @Override
    public void clear(BaseGL.GLConstant mask) {

    }

    @Override
    public void drawArrays(BaseGL.GLConstant mode, int first, int count) {

    }

    @Override
    public void finish() {

    }

    @Override
    public void finishIfNeeded() {

    }

    @Override
    public BaseGL.ShaderProgram createShaderProgram() {
        // The program is built with this instance as its BaseGL.
        return new dranoren.plotlib.ShaderProgram(this);
    }

    @Override
    public String loadShader(String file, String ext) {
        // Every file and extension yields the same empty source string.
        return "";
    }

    @Override
    public BaseGL.Shader createShader(GLConstant shaderType, String shaderCode) {
        // Only two shader kinds are handled. Vertex maps to a Shader built with 0 and fragment to
        // one built with 1, both with an empty string, and shaderCode is ignored. Any other
        // constant yields null.
        switch (shaderType) {
        case DRANOREN_GL_VERTEX_SHADER:
            return new dranoren.plotlib.Shader(0, "", this);
        case DRANOREN_GL_FRAGMENT_SHADER:
            return new dranoren.plotlib.Shader(1, "", this);
        default:
            return null;
        }
    }

    @Override
    public int createShader(int shaderType) {
        // This handle is 0, as are those from createProgram and getUniformLocation.
        return 0;
    }

    @Override
    public void shaderSource(int shader, String source) {

    }

    @Override
    public void compileShader(int shader) {

    }

    @Override
    public void getShaderiv(int shader, BaseGL.GLConstant pname, int[] params) {

    }

    @Override
    public String getShaderInfoLog(int shader) {
        // The log is null here, not an empty string.
        return null;
    }

    @Override
    public int createProgram() {
        return 0;
    }

    @Override
    public void attachShader(int program, int shader) {

    }

    @Override
    public void detachShader(int program, int shader) {

    }

    @Override
    public void bindAttribLocation(int program, int index, String name) {

    }

    @Override
    public void linkProgram(int program) {

    }

    @Override
    public String getProgramInfoLog(int program) {
        return null;
    }

    @Override
    public void getProgramiv(int program, BaseGL.GLConstant pname, int[] linkStatus) {
        // Writing 1 into the first slot makes any link-status check pass. The array must have at
        // least one element, or this throws ArrayIndexOutOfBoundsException.
        linkStatus[0] = 1;
    }

    @Override
    public void useProgram(int program) {

    }

    @Override
    public int getUniformLocation(int program, String name) {
        return 0;
    }

    @Override
    public void uniform1f(int location, float value) {

    }

    @Override
    public void uniform1fv(int location, int count, float[] values) {

    }

    @Override
    public void uniform1i(int location, int value) {

    }

    @Override
    public void uniform1iv(int location, int count, int[] values) {

    }

    @Override
    public void uniform4f(int location, float x, float y, float z, float w) {

    }

    @Override
    public void uniform4fv(int location, int count, float[] values) {

    }

    @Override
    public void viewPort(int x, int y) {

    }

    @Override
    public PixelBuffer createPixelBuffer(int size) {
        // The buffer keeps no pixel data and size is ignored: sub-buffers are null and
        // setPixelAsInt16 discards its values.
        return new PixelBuffer() {
            @Override
            public PixelBuffer getSubByteBuffer(int pos, int length) {
                return null;
            }

            @Override
            public int[] getPixelAsInt16(int pos) {
                // Each read yields a fresh two-element array of zeros, whatever pos is.
                return new int[2];
            }

            @Override
            public void setPixelAsInt16(int pos, int[] values) {

            }

            @Override
            public void destroy() {

            }
        };
    }

    @Override
    public void activeTexture(int unit) {

    }

    @Override
    public void bindTexture(BaseGL.GLConstant target, int texture) {

    }

    @Override
    public void genTextures(int n, int[] textures) {

    }

    @Override
    public void texImage2D(int target, int level, int internalFormat, int width, int height, int border, int format, int type, PixelBuffer pixels) {

    }

    @Override
    public void texSubImage2D(int target, int level, int xoffset, int yoffset, int width, int height, int format, int type, PixelBuffer pixels) {

    }

    @Override
    public void pixelStorei(int pname, int param) {

    }

    @Override
    public void texParameteri(int target, int pname, int param) {

    }

    @Override
    public void deleteTextures(int n, int[] textures) {

    }

    @Override
    public void deleteBuffers(int n, int[] vertexBuffer) {

    }

    @Override
    public void drawElements(BaseGL.GLConstant mode, int count, BaseGL.GLConstant type, Buffer indices) {

    }

    @Override
    public void flush() {

    }

}
