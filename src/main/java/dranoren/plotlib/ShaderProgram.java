/*
 * Wraps one GL program object that shaders are attached to, linked and then made current with
 * use(). The setUniform overloads write to the program that is current in GL, so use() must run
 * before them. link() fixes the vertex attribute slots to the Vertex.VA ordinals and turns a
 * failed link into a RuntimeException carrying the program log.
 */
package dranoren.plotlib;

public class ShaderProgram implements BaseGL.ShaderProgram {

    int     handle;
    final BaseGL gl;

    public ShaderProgram(BaseGL gl) {
        handle = gl.createProgram();
        this.gl = gl;
    }

    @Override
    public void attach(BaseGL.Shader shader) {
        gl.attachShader(handle, shader.getHandle());
    }

    public void detach(BaseGL.Shader shader) {
        gl.detachShader(handle, shader.getHandle());
    }

    @Override
    public void link() {
        bindAttribute("_inPosition", Vertex.VA.POSITION.ordinal());
        bindAttribute("_inNormal", Vertex.VA.NORMAL.ordinal());
        bindAttribute("_inTexCoord", Vertex.VA.VTEXCOORD.ordinal());
        gl.linkProgram(handle);
        final int linkStatuses[] = new int[1];
        gl.getProgramiv(handle, BaseGL.GLConstant.DRANOREN_GL_LINK_STATUS, linkStatuses);
        if (linkStatuses[0] == BaseGL.GLConstant.DRANOREN_GL_FALSE.value) {
            String log = gl.getProgramInfoLog(handle);
            throw new RuntimeException("Unable to link program " + log);
        }
    }

    @Override
    public void use() {
        gl.useProgram(handle);
    }

    @Override
    public int uniformLocationFor(String name) {
        return gl.getUniformLocation(handle, name);
    }

    public void bindAttribute(String name, int attr) {
        gl.bindAttribLocation(handle, attr, name);
    }

    @Override
    public void setUniform(int location, int v) {
        gl.uniform1i(location, v);
    }

    @Override
    public void setUniform(int location, int size, int[] v) {
        gl.uniform1iv(location, size, v);
    }

    @Override
    public void setUniform(int location, float v) {
        gl.uniform1f(location, v);
    }

    @Override
    public void setUniform(int location, int size, float[] v) {
        gl.uniform1fv(location, size, v);
    }

    /**
     * GL has no boolean uniform setter, so true is sent as 1 and false as 0.
     */
    @Override
    public void setUniform(int location, boolean v) {
        gl.uniform1i(location, v ? 1 : 0);
    }

    /**
     * A sampler uniform takes a unit index, not the enum: a slot of TEXTURE0 + 2 is sent as 2. A
     * null texture leaves the uniform unchanged.
     */
    @Override
    public void setUniform(int location, BaseGL.Texture texture) {
        if (texture == null) {
            return;
        }
        gl.uniform1i(location, texture.getSlot() - BaseGL.GLConstant.DRANOREN_GL_TEXTURE0.value);
    }

    @Override
    public void setUniform4(int location, int size, float[] v) {
        gl.uniform4fv(location, size, v);
    }

    /**
     * Arrays that are null or not exactly four long are skipped silently, so the uniform keeps its
     * previous value.
     */
    @Override
    public void setUniform4(int location, float[] v) {
        if (v != null && v.length == 4)
            gl.uniform4f(location, v[0], v[1], v[2], v[3]);
    }

}
