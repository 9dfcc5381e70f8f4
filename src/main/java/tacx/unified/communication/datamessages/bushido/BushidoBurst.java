/*
 * Splits a block of bytes into fixed-size frames for sending and rebuilds a block from received
 * frames. A start frame carries the block length, numbered frames carry the data, and a frame
 * beginning with 0xc8 ends the block. On the sending side, getBlockStartPage comes first, then
 * getMessagePart for each part, then getBlockLastPage. On the receiving side, addPart must see the
 * start frame before any data frame, because only the start frame allocates blockData.
 */
package tacx.unified.communication.datamessages.bushido;

import lormetra.rs.antbytes.BitBytes;

import tacx.unified.communication.datamessages.Burst;

public class BushidoBurst extends Burst {

    public BushidoBurst() {
        super(7);
    }

    public BushidoBurst(int blocklength) {
        super(blocklength, 7);
    }

    public BushidoBurst(byte[] blockData) {
        super(blockData, 7);
    }

    public byte[] getBlockStartPage(){
        byte[] blob = new byte[burstDataSize + 2];
        blob[0] = 0;
        blob[1] = 0;
        blob[2] = 0;
        // Writes the block length as 16 bits into bytes 3-4 and leaves the other bytes zero;
        // writing index 8 needs burstDataSize to be at least 7.
        BitBytes.output(blob, 3, 0, blockLength, 16);
        blob[5] = 0;
        blob[6] = 0;
        blob[7] = 0;
        blob[8] = 0;
        return blob;
    }

    @Override
    public byte[] getMessagePart(int part) {
        // Sent parts are numbered from 1, so part 0 is labelled 1; addPart subtracts 1 to restore
        // the index.
        int p = part+1;
        byte[] blob = new byte[burstDataSize + 2];
        blob[0] = 0x08;
        blob[1] = (byte) p;
        // The final part copies only what remains: with 10 bytes and a size of 7, part 0 gets 7
        // bytes and part 1 gets 3, leaving the rest of that frame zero.
        System.arraycopy(blockData, burstDataSize*part, blob, 2, Math.min(burstDataSize, blockData.length - (burstDataSize*part)));
        return blob;
    }

    public byte[] getBlockLastPage(){
        byte[] blob = new byte[burstDataSize + 2];
        blob[0] = (byte)0xc8;
        blob[1] = (byte)0xff;
        return blob;
    }

    @Override
    public boolean addPart(byte[] data) {
        // A leading 0xc8 marks the end frame and is the only case that returns true; a leading 0
        // is the start frame, which replaces blockData with a new array of the announced length.
        if (data[0] == (byte)0xc8) {
            return true;
        }
        if (data[0] == 0) {
            blockLength = (int)BitBytes.input(data, 3, 0, 16);
            blockData = new byte[blockLength];
            return false;
        }
        int part = data[1] & 0xff;
        int realpart = part - 1;
        // Bytes still free from this part's offset, so the last frame copies no more than fits in
        // blockData.
        int target = blockData.length - (burstDataSize*realpart);
        System.arraycopy(data, 2, blockData, burstDataSize*realpart, Math.min(burstDataSize, target));
        return false;
    }

    @Override
    public boolean addPart2(byte[] data) {
        return addPart(data);
    }
}
