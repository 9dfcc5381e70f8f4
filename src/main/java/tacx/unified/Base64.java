package tacx.unified;

/**
 * Base64 encoding with the API of android.util.Base64, in plain Java so the core runs on every
 * platform and Android version.
 */
public final class Base64 {
    /** Leaves out all line terminators. Without it, lines end with '\n' every 76 characters. */
    public static final int NO_WRAP = 2;

    private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    private Base64() {
    }

    public static String encodeToString(byte[] input, int flags) {
        boolean wrap = (flags & NO_WRAP) == 0;
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < input.length; i += 3) {
            int remaining = Math.min(3, input.length - i);
            int bits = (input[i] & 0xff) << 16;
            if (remaining > 1) bits |= (input[i + 1] & 0xff) << 8;
            if (remaining > 2) bits |= input[i + 2] & 0xff;
            for (int j = 0; j < 4; j++) {
                out.append(j <= remaining ? ALPHABET[(bits >> (18 - 6 * j)) & 0x3f] : '=');
            }
            // 19 groups of 4 characters make one 76-character line.
            if (wrap && (i / 3 + 1) % 19 == 0) out.append('\n');
        }
        if (wrap && out.length() > 0 && out.charAt(out.length() - 1) != '\n') out.append('\n');
        return out.toString();
    }
}
