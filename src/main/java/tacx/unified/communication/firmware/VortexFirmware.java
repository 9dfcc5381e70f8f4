/*
 * Splits the firmware image into 256-byte blocks and wraps each one with a block number and a
 * program address. Block numbers count down toward 0, and the first block sent carries the 0x8000
 * flag.
 */
package tacx.unified.communication.firmware;

import tacx.unified.communication.datamessages.vortex.VortexFirmwareBlock;

public class VortexFirmware extends TacxFirmware  {

    static int BLOCKSIZE = 0x100;
    public VortexFirmware() {
        data = null;
    }
    public VortexFirmware(int firmwareLength)
    {
        data = new byte[firmwareLength];
    }

    public VortexFirmware(byte[] firmware) {
        data = firmware;
    }

    public byte[] getRawBlob(){
        return data;
    }

    public int getNumberFirmwareBlocks(){

        // Ceiling division: a 600-byte image gives (600 + 255) / 256 = 3 blocks.
        return (getFirmwareLength() + BLOCKSIZE - 1) / BLOCKSIZE;
    }

    public byte[] getFirmwareBlockdata(int iterations){
        // For 600 bytes, iteration 2 copies 600 - 512 = 88 bytes, and iteration 3 gives -168, so
        // it returns null.
        int blocks = Math.min( BLOCKSIZE, getFirmwareLength() - BLOCKSIZE * iterations );


        if (blocks <= 0)
        {
            return null;
        }
        // Always a full 256-byte array; bytes past the end of the image stay zero, so the last
        // block is zero-padded.
        byte[] temp = new byte[BLOCKSIZE];
        System.arraycopy(data, BLOCKSIZE * iterations,temp, 0, blocks);
        return temp;
    }

    public VortexFirmwareBlock getFirmwareBlock( int iterations, long progbaseaddress ) {

        byte[] block = getFirmwareBlockdata( iterations);

        // With 3 blocks, iterations 0, 1 and 2 get numbers 2, 1 and 0, and iteration 0 becomes
        // 0x8002 after the flag below.
        int blocknr = getNumberFirmwareBlocks() - (iterations +1);
        long progaddress = progbaseaddress + BLOCKSIZE * iterations;
        // The first block carries the 0x8000 flag
        if (iterations == 0) {
            blocknr |= 0x8000;
        }

        return new VortexFirmwareBlock(blocknr, progaddress, block);
    }

    public void setFirmwareBlock(int n, byte[] payload){
    }


}
