/*
 * Frames message bytes with a sync byte, length, id and channel plus a trailing XOR checksum,
 * strips that framing, and validates a framed message's checksum and length.
 */
package tacx.unified.communication.datamessages.fec;

public class FECUtil {

    public static byte[] wrapDataMessage(byte[] messageContent, int messageID, int Channel) {
        if (messageContent == null)
            return null;

        // Adds five bytes: four in front and one checksum at the end. With 8 content bytes the
        // result is 13 bytes, and byte 1 holds 9.
        byte fecBytes[] = new byte[messageContent.length + 5];
        fecBytes[0] = (byte)0xA4;
        fecBytes[1] = (byte)(messageContent.length + 1);
        fecBytes[2] = (byte)messageID;
        fecBytes[3] = (byte)Channel;
        System.arraycopy(messageContent, 0, fecBytes, 4, messageContent.length);
        // checksum skips the last element, so the still-zero trailing slot does not affect the XOR
        // stored there.
        fecBytes[messageContent.length + 4] = (byte)checksum(fecBytes);

        return fecBytes;
    }

    /**
     * XORs every byte except the last, so the same routine serves both building a frame and
     * checking a received one. Bytes are sign-extended, but check compares against the signed last
     * byte, so the values still agree.
     */
    public static int checksum(byte antBytes[]) {
        int checksum = 0;
        for (int i=0; i<antBytes.length-1; i++) {
            checksum ^= antBytes[i];
        }
        return checksum;
    }

    public static byte[] unwrapDataMessage(byte[] antBytes) {
        if (antBytes == null || antBytes.length < 4)
            return null;

        int length = (antBytes[1] & 0xFF) - 1;
        // Rejects a declared length that would read past the array. For example, byte 1 equal to 9
        // gives 8 content bytes, which needs at least 12 input bytes.
        if (length < 0 || length > antBytes.length - 4)
            return null;

        byte[] bytes = new byte[length];
        System.arraycopy(antBytes, 4, bytes, 0, length);
        return bytes;
    }

    static public boolean check(byte[] antBytes) {
        if (antBytes == null || antBytes.length < 5)
            return false;

        int calculatedChecksum = checksum(antBytes);
        // For a 13-byte frame this is 8, which must equal byte 1 minus 1.
        int calculatedLength = antBytes.length - 5;
        // antBytes[1] holds the content length plus one
        int length = (antBytes[1] & 0xFF) - 1;
        int checksum = (int)antBytes[antBytes.length - 1];

        return calculatedChecksum == checksum && calculatedLength == length;

    }

}
