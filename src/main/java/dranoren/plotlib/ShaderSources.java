/*
 * Builds one shader's code by loading each named source with the glsl extension through BaseGL and
 * joining them in the order given. Sources listed earlier therefore come first in the combined
 * code.
 */
package dranoren.plotlib;

class ShaderSources {

    private static final String SHADER_EXTENSION = "glsl";

    private final BaseGL mBaseGL;

    private final String[] mShaderSources;

    ShaderSources(BaseGL baseGL, String...shaderSources) {
        mBaseGL = baseGL;
        mShaderSources = shaderSources;
    }

    String getShaderCode() {
        StringBuilder shaderCode = new StringBuilder();

        for(String shaderSource : mShaderSources) {
            shaderCode.append(mBaseGL.loadShader(shaderSource, SHADER_EXTENSION));
        }

        return shaderCode.toString();
    }
}
