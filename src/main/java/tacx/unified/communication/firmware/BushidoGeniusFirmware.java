/*
 * Wraps a raw firmware image, reading header fields with BitBytes.inputLSB at fixed bit offsets,
 * and splits the first getFirmwareLength bytes into 1-based blocks of blockSize bytes. The blob
 * constructor builds a Version from the header right away.
 */
package tacx.unified.communication.firmware;

import lormetra.rs.antbytes.BitBytes;

public class BushidoGeniusFirmware extends TacxFirmware {
    public final int blockSize;

    public BushidoGeniusFirmware() {
        this.data = null;
        blockSize = 512;
    }

    public BushidoGeniusFirmware(final int length, int blockSize) {
        this.data = new byte[length];
        this.blockSize = blockSize;
    }

    public BushidoGeniusFirmware(final byte[] blob, int blockSize) {
        this.data = blob;
        this.blockSize = blockSize;
        version = new Version((int) getVersionMajor(), (int) getVersionMinor(), (int) getVersionBuild(), Version.Type.APPLICATION);
    }

    public long getCRC16() {
        return BitBytes.inputLSB(data, 0, 16, false);
    }

    public long getCRCFE() {
        return BitBytes.inputLSB(data, 16, 16, false);
    }

    public long getVersionMajor() {
        return BitBytes.inputLSB(data, 32, 8, false);
    }

    public long getVersionMinor() {
        return BitBytes.inputLSB(data, 40, 8, false);
    }

    public long getVersionBuild() {
        return BitBytes.inputLSB(data, 48, 16, false);
    }

    @Override
    public int getFirmwareLength() {
        // Adds 4 to the stored length field.
        return (int) BitBytes.inputLSB(data, 64, 32, false) + 4;
    }

    public long getDeviceType() {
        return BitBytes.inputLSB(data, 128, 16, false);
    }

    public byte[] getRawBlob() {
        return data;
    }

    public int getNumberFirmwareBlocks() {

        // Ceiling division; for example, a length of 1000 with 512-byte blocks gives (1000 + 511)
        // / 512 = 2 blocks.
        return (getFirmwareLength() + blockSize - 1) / blockSize;

    }

    public byte[] getFirmwareBlock(int blockNr) {
        if (blockNr == 0) throw new RuntimeException("block starts at 1");
        blockNr--;
        // For a length of 1000, block 2 maps to index 1 and gets min(512, 488) = 488 bytes copied
        // from offset 512; a block past the end gets a size of 0 or less and returns null.
        int blocksize = Math.min(this.blockSize, getFirmwareLength() - this.blockSize * blockNr);
        if (blocksize <= 0) return null;
        byte[] firmware = new byte[blocksize];

        System.arraycopy(this.data, this.blockSize * blockNr, firmware, 0, blocksize);

        return firmware;
    }

    public void setFirmwareBlock(int blockNr, byte[] value) {
        if (blockNr == 0) throw new RuntimeException("block starts at 1");
        blockNr--;
        // For block 1, the 18-byte copy lands at offset 0, inside the full block copy that
        // follows.
        if (blockNr == 0) {
            System.arraycopy(value, 0, this.data, 0, 16 + 2);
        }

        int blockSize = Math.min(this.blockSize, getFirmwareLength() - this.blockSize * blockNr);
        System.arraycopy(value, 0, this.data, this.blockSize * blockNr, blockSize);
    }
}
