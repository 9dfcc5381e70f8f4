/*
 * Holds a reference message and a byte mask, and tests whether another message equals the
 * reference in the masked bits of its first 8 bytes.
 */
package tacx.unified.communication.firmware;

/**
 * A helper class for ANT message filtering
 */
public class MessageMask {

    byte[] message;
    byte[] mask;

    public byte[] getMask() {
        return mask;
    }

    public byte[] getMessage() {
        return message;
    }

    public MessageMask(byte[] message, byte[] mask) {

        this.message = message;
        this.mask = mask;
    }

    /**
     * Masks the first hardness bytes fully and leaves the rest zero, so hardness 2 compares only
     * bytes 0 and 1; values above 8 throw.
     */
    public MessageMask(byte[] message, int hardness) {

        this.message = message;
        mask = new byte[8];
        for (int i = 0;i < hardness;i++) {
            mask[i] = (byte)0xFF;
        }
    }

    /**
     * Both arrays must hold at least 8 bytes; a zero mask byte makes that position always match.
     */
    public boolean matchesMessage(byte[] message) {

        for (int i = 0;i < 8;i++) {
            if ((this.message[i] & mask[i]) != (message[i] & mask[i])) {
                return false;
            }
        }
        return true;
    }
}
