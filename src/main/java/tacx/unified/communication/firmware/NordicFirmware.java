package tacx.unified.communication.firmware;

import java.util.Arrays;

import tacx.unified.communication.datamessages.dfu.FirmwareType;
import tacx.unified.communication.peripherals.PeripheralType;

public class NordicFirmware implements Firmware {

    // The version of the firmware
    Version version = null;
    // The binary firmware data
    byte[] data;
    // The binary firmware init data
    byte[] init;

    // The type of firmware
    FirmwareType firmwareType;

    private PeripheralType peripheralType;

    public FirmwareType getFirmwareType() {
        return firmwareType;
    }
    public void setFirmwareType(FirmwareType type) {
        this.firmwareType = type;
    }

    public NordicFirmware(FirmwareType type, byte[] data, byte[] init, Version version) {
        this.firmwareType = type;
        this.data = data;
        this.init = init;
        this.version = version;
    }

    /**
     * Empty buffer to be filled with setFirmwareBlock; type, init and version stay null.
     */
    public NordicFirmware(int length) {
        super();
        this.data = new byte[length];
    }

    public Version getVersion() {
        return version;
    }

    public void setVersion(Version version) {
        this.version = version;
    }

    String changes = "";

    public String getChanges(){
        return changes;
    }

    public void setChanges(String changes){
        this.changes = changes;
    }



    /**
     * An exact multiple gives a full last block rather than 0: 40 bytes at 20 give 20.
     */
    public int getLastPacketSize(int packetsize) {
        int modulo = data.length % packetsize;
        if (modulo == 0)
            modulo = packetsize;
        return modulo;
    }

    public int getNumberFirmwareBlocks(int packetsize) {
        return (int) (Math.ceil((double) (data.length) / (double) packetsize));
    }

    public void setFirmwareBlock(int index, byte[] bytes, int packetsize) {
        // Clamped so the final block never writes past data; bytes must hold at least amount
        // bytes.
        int amount = Math.min(packetsize, data.length - (index * packetsize));
        System.arraycopy(bytes, 0, data, index * packetsize, amount);
    }

    public byte[] getFirmwareBlock(int index, int packetsize) {
        byte[] firmwareBlock;
        // Any index from the final block on uses the shorter last-packet size: 45 bytes at packet
        // size 20 give 3 blocks, and block 2 holds bytes 40..44.
        if (index > getNumberFirmwareBlocks(packetsize) - 2) {
            firmwareBlock = Arrays.copyOfRange(data, (index * packetsize), (index * packetsize + getLastPacketSize(packetsize)));
        }
        else {
            firmwareBlock = Arrays.copyOfRange(data, (index * packetsize), (index * packetsize + packetsize));
        }
        return firmwareBlock;
    }

    /**
     * Returns the internal array, so writes to it change this firmware.
     */
    public byte[] getRawBlob() {
        return data;
    }

    /**
     * Stored init data wins; the CRC is computed only for the listed peripheral types, otherwise
     * null.
     */
    public byte[] getInit() {
        if (init != null) {
            return init;
        }
        else if(peripheralType != null && (peripheralType.equals(PeripheralType.VORTEX) ||
                peripheralType.equals(PeripheralType.FLUX) ||
                peripheralType.equals(PeripheralType.FLOW) ||
                peripheralType.equals(PeripheralType.FLUX_2))){
            return calculateInit();
        }
        else {
            return null;
        }
    }


    /**
     * returns the crc sent to the Nordic device.
     *
     * CRC parameters:
     * Name  : "CRC16_CCITT"
     * Width : 16
     * Poly  : 0x1021
     * Init  : 0xFFFF
     * RefIn : False
     * RefOut: False
     * XorOut: 0x0000
     *
     * @return byte[] of the calculated crc, least significant byte first
     */
    public byte[] calculateInit() {

        int crc = calculateRealCRC();

        byte lsb = (byte) (crc);
        byte msb = (byte)(crc >>> 8);
        byte[] crc_dfu = new byte[2];
        crc_dfu[0] = lsb;
        crc_dfu[1] = msb;

        return crc_dfu;
    }

    /**
     * Calculates the CRC
     * @return the calculated crc in int format
     */
    public int calculateRealCRC(){
        int xorValue = 0x1021;
        int lfsrValue= 0xFFFF;
        // Bytes are signed, so data[i] << 8 sign-extends a negative byte; the & 0xFFFF mask drops
        // those upper bits, leaving just the byte XORed into the high half of the register.
        for (int i = 0; i < data.length; i++)
        {
            //XOR high order byte with data element
            lfsrValue = (lfsrValue ^ data[i] << 8) & 0xFFFF;
            // calculate over all the word
            for (int j = 0; j < 8; j++)
            {
                // if high order bit of lfsr is a one then shift and xor with xorValue
                if ((lfsrValue & 0x8000) != 0) // check hb
                {
                    // & binds tighter than ^, so the shifted register is masked to 16 bits before
                    // the polynomial is XORed in.
                    lfsrValue = ((lfsrValue << 1) & 0xFFFF ^ xorValue) & 0xFFFF;
                }
                else
                {
                    lfsrValue = (lfsrValue << 1) & 0xFFFF; // shift left
                }
            }

        }

        return lfsrValue;
    }

    @Override
    public PeripheralType getPeripheralType() {
        return peripheralType;
    }

    @Override
    public void setPeripheralType(PeripheralType type) {
        peripheralType = type;
    }
}
