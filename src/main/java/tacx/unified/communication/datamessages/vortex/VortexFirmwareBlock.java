/*
 * Holds one firmware block as a byte array, with an encoded FirstBlockPart header first and the
 * firmware data from offset 8 onward. The array is then handed out in fixed-size parts for
 * sending.
 */
package tacx.unified.communication.datamessages.vortex;

import lormetra.rs.antbytes.AntBytesImpl;

public class VortexFirmwareBlock {

    byte[] blockData;

    public long progAddress;

    public int sequenceNr;

    public byte[] getBlockData() {
        return blockData;
    }

    public int getLength() {
        return length;
    }

    int length;

    public VortexFirmwareBlock(int length) {
        blockData = new byte[length];
        this.length = length;
    }


    public VortexFirmwareBlock(int blockNr, long progAddress, byte[] dataFirmware) {
        // Reserves 8 header bytes ahead of the firmware. sequenceNr and progAddress are assigned
        // before getFirstPart runs, because getFirstPart reads them.
        this(dataFirmware.length + 8);
        this.sequenceNr = blockNr;
        this.progAddress = progAddress;
        AntBytesImpl ab = new AntBytesImpl();
        byte[] firstBlock = ab.toAntBytes(this.getFirstPart(16));
        System.arraycopy(firstBlock, 0, this.blockData, 0, firstBlock.length);
        System.arraycopy(dataFirmware, 0, this.blockData, 8,  dataFirmware.length);
    }

    public byte[] getDataPart(int part, int burstDataSize) {
        byte[] retval = new byte[burstDataSize];
        // Copies at most burstDataSize bytes starting at part*burstDataSize, and a short last part
        // is zero-padded. For example, with length 40 and size 16, part 2 copies 8 bytes. part
        // must be below getNumParts.
        System.arraycopy(blockData, part * burstDataSize, retval, 0, Math.min(burstDataSize, length - part * burstDataSize));
        return retval;
    }

    public FirstBlockPart getFirstPart(int burstDataSize) {
        // Counts the bytes in every part but the last. For example, 24 data bytes give length 32,
        // which is two parts of 16, so this yields 16 and the header encodes 15.
        int lastBytes = (getNumParts(burstDataSize) - 1) * burstDataSize;
        return new FirstBlockPart(progAddress, lastBytes, sequenceNr);
    }

    public boolean addPart(byte[] part) {
        return false;
    }

    public int getNumParts(int burstDataSize) {
        return (length + burstDataSize - 1) / burstDataSize;
    }

}
