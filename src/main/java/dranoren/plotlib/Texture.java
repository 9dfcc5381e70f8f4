/*
 * Owns one 2D GL texture and a CPU-side pixel buffer of width * height pixels bound to a fixed
 * texture unit. Callers edit the buffer through the Int16 accessors and then push it with update()
 * or updatePartial(). generateTexture must run before any upload. Once destroyPixelBuffer runs,
 * destroyedLock and the destroyed flag make later uploads return without touching the buffer.
 */
package dranoren.plotlib;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class Texture implements BaseGL.Texture {
    /**
     * An array because genTextures and deleteTextures take an array; only element 0 is used.
     */
    public int[] handle = new int[1];

    private boolean destroyed = false;

    private final BaseGL.PixelBuffer pixelBuffer;

    /**
     * The slot is a GL texture-unit enum value (TEXTURE0 + n), passed straight to activeTexture.
     */
    private final int slot;

    @Override
    public int getSlot() {
        return slot;
    }

    public final int width;
    public final int height;

    private final Lock destroyedLock = new ReentrantLock();

    private BaseGL gl;

    Texture(int slot, int width, int height, BaseGL baseGL) {
        gl = baseGL;
        this.slot = slot;
        this.width = width;
        this.height = height;
        this.pixelBuffer = baseGL.createPixelBuffer(width * height);
    }

    @Override
    public void generateTexture() {
        gl.genTextures(1, handle);
        bind();
        // An unpack alignment of 1 lets rows of any width upload without padding. Nearest
        // filtering and clamp-to-edge make each sample one exact texel, with no blending between
        // neighbors or wrapping at the edges.
        gl.pixelStorei(BaseGL.GLConstant.DRANOREN_GL_UNPACK_ALIGNMENT.value, 1);
        gl.texParameteri(BaseGL.GLConstant.DRANOREN_GL_TEXTURE_2D.value, BaseGL.GLConstant.DRANOREN_GL_TEXTURE_MIN_FILTER.value, BaseGL.GLConstant.DRANOREN_GL_NEAREST.value);
        gl.texParameteri(BaseGL.GLConstant.DRANOREN_GL_TEXTURE_2D.value, BaseGL.GLConstant.DRANOREN_GL_TEXTURE_MAG_FILTER.value, BaseGL.GLConstant.DRANOREN_GL_NEAREST.value);
        gl.texParameteri(BaseGL.GLConstant.DRANOREN_GL_TEXTURE_2D.value, BaseGL.GLConstant.DRANOREN_GL_TEXTURE_WRAP_S.value, BaseGL.GLConstant.DRANOREN_GL_CLAMP_TO_EDGE.value);
        gl.texParameteri(BaseGL.GLConstant.DRANOREN_GL_TEXTURE_2D.value, BaseGL.GLConstant.DRANOREN_GL_TEXTURE_WRAP_T.value, BaseGL.GLConstant.DRANOREN_GL_CLAMP_TO_EDGE.value);
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public int[] getPixelAsInt16(int offset) {
        return pixelBuffer.getPixelAsInt16(offset);
    }

    @Override
    public void setPixelAsInt16(int offset, int[] value) {
        pixelBuffer.setPixelAsInt16(offset, value);
    }

    @Override
    public void deleteTexture() {
        // Deleting the GL texture does not mark the pixel buffer destroyed.
        gl.deleteTextures(1, handle);
    }

    @Override
    public void destroyPixelBuffer() {
        // The lock makes destruction wait for any upload in progress, and later uploads see the
        // flag.
        destroyedLock.lock();
        try {
            destroyed = true;
            pixelBuffer.destroy();
        } finally {
            destroyedLock.unlock();
        }
    }


    @Override
    public void update() {
        destroyedLock.lock();
        try {
            if (destroyed) {
                return;
            }
            bind();
            // Uploads the whole buffer as RGBA unsigned bytes at mip level 0, so each pixel is
            // four bytes.
            gl.texImage2D(BaseGL.GLConstant.DRANOREN_GL_TEXTURE_2D.value, 0, BaseGL.GLConstant.DRANOREN_GL_RGBA.value, width, height, 0, BaseGL.GLConstant.DRANOREN_GL_RGBA.value, BaseGL.GLConstant.DRANOREN_GL_UNSIGNED_BYTE.value, pixelBuffer);
            gl.checkGlError("texture update");
        } finally {
            destroyedLock.unlock();
        }
    }

    @Override
    public void updatePartial(int x, int y, int localWidth, int localHeight, int byteOffset, int pixels) {
        destroyedLock.lock();
        try {
            if (destroyed) {
                return;
            }
            // This method does not bind, so this texture must already be bound on its unit. The
            // sub-buffer starts at byteOffset and spans the given pixel count.
            gl.texSubImage2D(BaseGL.GLConstant.DRANOREN_GL_TEXTURE_2D.value, 0, x, y, localWidth, localHeight, BaseGL.GLConstant.DRANOREN_GL_RGBA.value, BaseGL.GLConstant.DRANOREN_GL_UNSIGNED_BYTE.value, pixelBuffer.getSubByteBuffer(byteOffset, pixels));
            gl.checkGlError("texture update");
        } finally {
            destroyedLock.unlock();
        }
    }

    @Override
    public void bind() {
        // activeTexture must come first, so that bindTexture attaches the texture to this unit
        // rather than to whichever unit was active before.
        gl.activeTexture(slot);
        gl.bindTexture(BaseGL.GLConstant.DRANOREN_GL_TEXTURE_2D, handle[0]);
    }

}
