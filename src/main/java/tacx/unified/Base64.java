/*
 * Encodes each group of three bytes as four alphabet characters and pads a short last group with
 * '='. The flags argument is never read, so the output is always padded and always on one line.
 */
package tacx.unified;

/**
 * Base64 encoding with the API of android.util.Base64, in plain Java so the core runs on every
 * platform and Android version. It writes no line terminators, whatever the flags.
 */
public final class Base64 {
    private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    private Base64() {
    }

    public static String encodeToString(byte[] input, int flags) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < input.length; i += 3) {
            int remaining = Math.min(3, input.length - i);
            int bits = (input[i] & 0xff) << 16;
            if (remaining > 1) bits |= (input[i + 1] & 0xff) << 8;
            if (remaining > 2) bits |= input[i + 2] & 0xff;
            for (int j = 0; j < 4; j++) {
                // A group of r bytes yields r+1 characters and 3−r '='. For example, one byte
                // gives two characters and '=='.
                out.append(j <= remaining ? ALPHABET[(bits >> (18 - 6 * j)) & 0x3f] : '=');
            }
        }
        return out.toString();
    }
}
