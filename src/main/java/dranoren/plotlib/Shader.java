/*
 * Wraps one GL shader object: the constructor creates it and uploads its source, and compile()
 * must be called next. A failed compile becomes a RuntimeException that carries the driver's info
 * log, so callers never get a handle that did not compile.
 */
package dranoren.plotlib;

public class Shader implements BaseGL.Shader {
    public int handle;

    private final BaseGL gl;

    public Shader(int type, String source, BaseGL gl) {
        this.gl = gl;
        handle = gl.createShader(type);
        gl.shaderSource(handle, source);
    }

    @Override
    public void compile() {
        gl.compileShader(handle);
        final int compilationStatuses[] = new int[1];
        gl.getShaderiv(handle, BaseGL.GLConstant.DRANOREN_GL_COMPILE_STATUS, compilationStatuses);
        if (compilationStatuses[0] == BaseGL.GLConstant.DRANOREN_GL_FALSE.value) {
            String log = gl.getShaderInfoLog(handle);
            throw new RuntimeException("Unable to link compile shader " + log);
        }
    }

    @Override
    public int getHandle() {
        return handle;
    }
}
