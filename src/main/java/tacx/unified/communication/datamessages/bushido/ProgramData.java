/*
 * Builds and reads a firmware block framed as two marker bytes, a 16-bit data length, a 32-bit
 * memory address, the data, a 16-bit block number and a 16-bit checksum, so the block is 12 bytes
 * longer than its data. The four-argument constructor assembles such a block. The byte-array
 * constructor copies a received block and reads back its data length, which getChecksum and
 * getBlockNr need to find their offsets.
 */
package tacx.unified.communication.datamessages.bushido;

import lormetra.rs.antbytes.BitBytes;

public class ProgramData{

    private byte[] blockData;
    private int blockLength, dataLength;

    public ProgramData(int blockLength) {
        this.blockLength = blockLength;
        this.blockData = new byte[blockLength];
    }

    public byte[] getBlockData() {
        return blockData;
    }

    public ProgramData(byte[] BlockData) {
        this(BlockData.length);

        System.arraycopy(BlockData, 0, blockData, 0, blockLength);
        dataLength = getDataLength();
    }

    public ProgramData(int blockNr, byte[] data, long source, int blockSize) {
        this(data.length+12);
        dataLength = data.length;

        // Blocks are numbered from 1: with source 0x1000, block 3 and size 256, the address is
        // 0x1000 + 512.
        long memoryLocation = source + (blockNr-1) * (blockSize);

        blockData[0] = (byte)0xbc;
        blockData[1] = (byte)0xe3;
        BitBytes.output(blockData, 2, 0, dataLength, 16);
        BitBytes.output(blockData, 4, 0, memoryLocation, 32);
        System.arraycopy(data, 0, blockData, 8, dataLength);
        BitBytes.output(blockData, 8+dataLength, 0, blockNr, 16);

        // Sums bytes from index 2 through the block number, so the length, address, data and block
        // number are covered but the two marker bytes are not; the sum is written into a 16-bit
        // field.
        int crc = calculateChecksum(blockData, 2, 8+dataLength);
        BitBytes.output(blockData, 2+8+dataLength, 0, crc, 16);
    }

    private int calculateChecksum(byte[] data, int offset, int dataLength) {
        int checksum = 0;
        for (int i=offset;i<(offset+dataLength);i++) {
            checksum+=(data[i]&0xff);
        }
        return checksum;
    }

    public byte[] getFirmwareData() {
        byte[] blob = new byte[blockData.length-12];
        System.arraycopy(blockData, 8, blob, 0, blockData.length-12);
        return blob;
    }

    public int getDataLength() {
        // Reads 16 bits from bit 16, which is bytes 2-3; these reads take bit offsets, while the
        // output calls take byte offsets.
        return (int)BitBytes.input(blockData, 16, 16);
    }

    public int getChecksum() {
        return (int)BitBytes.input(blockData, (8+dataLength+2) * 8, 16);
    }

    public int getBlockNr() {
        return (int)BitBytes.input(blockData, (8+dataLength)*8, 16);
    }

    int calculateRealBlock(int blockLength) {
        return blockLength-((blockLength-12)%8);
    }
}
