/*
 * Integer decoding used by LeGattCharacteristic.getIntValue.
 */
package lormetra.rs.le;

/**
 * GATT integer formats, little-endian as on the air.
 */
public enum LeFormat {
    UINT8(1, false), UINT16(2, false), UINT32(4, false), SINT8(1, true), SINT16(2, true), SINT32(4, true);

    final int size;
    final boolean signed;

    LeFormat(int size, boolean signed) {
        this.size = size;
        this.signed = signed;
    }

    /**
     * Builds the value from the last byte down, so {0x34, 0x12} read as UINT16 is 0x1234. The
     * short signed formats shift up and back to extend the sign, so 0xFF read as SINT8 is -1. A
     * UINT32 above 0x7FFFFFFF comes back negative.
     */
    public int read(byte[] value, int offset) {
        long v = 0;
        for (int i = size - 1; i >= 0; i--) {
            v = (v << 8) | (value[offset + i] & 0xff);
        }
        if (signed && size < 4) {
            int shift = 32 - 8 * size;
            return ((int) v << shift) >> shift;
        }
        return (int) v;
    }
}
