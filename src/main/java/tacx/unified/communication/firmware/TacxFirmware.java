/*
 * Holds a firmware image in memory together with its version, peripheral type, change notes and an
 * ordering value, and computes a 16-bit CRC over the image.
 */
package tacx.unified.communication.firmware;

import tacx.unified.communication.peripherals.PeripheralType;

public class TacxFirmware implements Firmware {
    private PeripheralType peripheralType;
    byte[] data;
    Version version;
    String changes = "";
    private int order = 0;

    @Override
    public String getChanges() {
        return changes;
    }
    @Override
    public void setChanges(String changes) {
        this.changes = changes;
    }

    /**
     * data has to be set before this is called; VortexFirmware's no-argument constructor leaves it
     * null.
     */
    public int getFirmwareLength()
    {
        return data.length;}

	public int getRealCRC() {
		return calculateRealCRC(data);
	}

    /**
     * CRC-16 with polynomial 0x1021, start value 0xFFFF, most significant bit first and no final
     * XOR (the CCITT-FALSE form). An empty array returns 0xFFFF unchanged.
     */
    public static int calculateRealCRC(byte[] data) {
        int crc = 0xFFFF;
        int polynomial = 0x1021;

        for (int byte_ = 0; byte_ < data.length; byte_++) {
            // Java bytes are signed, so a negative byte sign-extends when shifted; the 0xFFFF mask
            // drops those extra high bits and keeps crc within 16 bits.
            crc = (((crc ^ (data[byte_] << 8))) & 0xFFFF) ;   // xor in the next byte (shifted 8 bits left)
            for (int bit_ = 0; bit_ < 8; bit_++) {
                if ((crc & 0x8000) != 0) {
                    crc = (((((crc << 1) )  & 0xFFFF ) ^ polynomial)) & 0xFFFF;       // if leftmost (most significant) bit is set, shift left once then xor in the polynomial
                } else {
                    crc = ((crc << 1) &0xFFFF);         // else -> just shift left
                }
            }
        }
        return crc ;
    }

    @Override
    public Version getVersion() {
        return version;
    }

    @Override
    public void setVersion(Version version) {
        this.version = version;
    }

    @Override
    public PeripheralType getPeripheralType() {
        return peripheralType;
    }

    @Override
    public void setPeripheralType(PeripheralType peripheralType) {
        this.peripheralType = peripheralType;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
