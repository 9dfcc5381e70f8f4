/*
 * Bit-level helpers for the codec. The writers change only the addressed bits of each byte, and
 * the readers build a value from its most significant bit down and can sign-extend it. None checks
 * bounds, so a position past the array throws ArrayIndexOutOfBoundsException.
 */
package lormetra.rs.antbytes;

/**
 * Reads and writes bit fields of a byte array. MSB-first: bit 0 is the top bit of byte 0 and a
 * value runs big-endian. LSB-first: bit 0 is the low bit of byte 0 and a value runs little-endian.
 */
public class BitBytes {

    public static void output(byte[] data, int byteOffset, int bitOffset, long value, int bitLength) {
        int start = byteOffset * 8 + bitOffset;
        for (int i = 0; i < bitLength; i++) {
            // Value bit bitLength-1-i goes to position start+i, highest first, so output(data, 0,
            // 4, 5, 3) puts 1, 0, 1 at shifts 3, 2, 1 of byte 0, giving 0x0A.
            setBit(data, start + i, 7 - (start + i) % 8, value >> (bitLength - 1 - i));
        }
    }

    public static void outputLSB(byte[] data, int startBit, long value, int bitLength) {
        for (int i = 0; i < bitLength; i++) {
            // Value bit i goes to position startBit+i, so writing 0x1234 as 16 bits from bit 0
            // gives byte 0 = 0x34 and byte 1 = 0x12.
            setBit(data, startBit + i, (startBit + i) % 8, value >> i);
        }
    }

    public static long input(byte[] data, int byteOffset, int bitOffset, int bitLength) {
        return input(data, byteOffset, bitOffset, bitLength, false);
    }

    public static long input(byte[] data, int startBit, int bitLength) {
        return input(data, 0, startBit, bitLength, false);
    }

    public static long input(byte[] data, int byteOffset, int bitOffset, int bitLength, boolean signed) {
        int start = byteOffset * 8 + bitOffset;
        long value = 0;
        for (int i = start; i < start + bitLength; i++) {
            value = value << 1 | (data[i / 8] >> (7 - i % 8) & 1);
        }
        return signed ? extend(value, bitLength) : value;
    }

    public static long inputLSB(byte[] data, int startBit, int bitLength, boolean signed) {
        long value = 0;
        // Runs from the highest position down, so the top bit of the field ends up most
        // significant.
        for (int i = bitLength - 1; i >= 0; i--) {
            int bit = startBit + i;
            value = value << 1 | (data[bit / 8] >> (bit % 8) & 1);
        }
        return signed ? extend(value, bitLength) : value;
    }

    private static void setBit(byte[] data, int bit, int shift, long value) {
        // Clears the target bit, then ORs in the low bit of value; the other bits of the byte are
        // kept.
        data[bit / 8] = (byte) (data[bit / 8] & ~(1 << shift) | (value & 1) << shift);
    }

    private static long extend(long value, int bitLength) {
        // The arithmetic right shift copies the top bit of the field upward, so an 8-bit 255
        // becomes -1 and 127 stays 127.
        return value << (64 - bitLength) >> (64 - bitLength);
    }
}
