/*
 * Declares an interleaved layout of five floats per vertex, with the position followed by the
 * texture coordinate.
 */
package dranoren.plotlib;

public class Vertex {

    public enum VA {
        POSITION, NORMAL, VTEXCOORD, MAX;
    }

    final BaseGL gl;

    public Vertex(BaseGL baseGL) {
        gl = baseGL;
    }

    public void declare() {

        // define the buffers for two attributes
        gl.enableVertexAttribArray(VA.POSITION.ordinal());
        // The stride is 20 bytes: the position is 3 floats at offset 0 and the texture coordinate
        // 2 floats at offset 12. The indices are ordinals 0 and 2, so NORMAL's slot 1 is not
        // enabled here.
        gl.vertexAttribPointer(VA.POSITION.ordinal(), 3, BaseGL.GLConstant.DRANOREN_GL_FLOAT, false, 4 * 5, 0);

        gl.enableVertexAttribArray(VA.VTEXCOORD.ordinal());
        gl.vertexAttribPointer(VA.VTEXCOORD.ordinal(), 2, BaseGL.GLConstant.DRANOREN_GL_FLOAT, false, 4 * 5, 4 * 3);

    }

}
