/*
 * Static conversions between byte arrays and hex or decimal text, plus small formatting helpers.
 */
package lormetra.rs.le;

/**
 * Byte strings for logs and session events.
 */
public class LeUtil {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * Two upper-case hex digits per byte, no separators; "null" for null.
     */
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) return "null";
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        // Masking after the shift drops the sign bits, so the byte -1 prints as FF.
        for (byte b : bytes) sb.append(HEX[(b >> 4) & 0xf]).append(HEX[b & 0xf]);
        return sb.toString();
    }

    /**
     * "C000" gives {0xC0, 0x00}.
     */
    public static byte[] hexStringToBytes(String hex) {
        // An odd-length string's last character is ignored, and a non-hex pair throws
        // NumberFormatException. Lower-case digits are accepted.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * Comma-separated signed decimals, e.g. "2,1,-83"; "" for none or null.
     */
    public static String bytesToString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; bytes != null && i < bytes.length; i++) {
            if (i > 0) sb.append(',');
            sb.append(bytes[i]);
        }
        return sb.toString();
    }

    /**
     * Reads comma-separated decimals from -128 to 255, so "173" and "-83" give the same byte.
     */
    public static byte[] stringToBytes(String string) {
        if (string.isEmpty()) return new byte[0];
        // split drops trailing empty fields, so "1,2," gives two bytes, while an empty field in
        // the middle throws NumberFormatException.
        String[] values = string.split(",");
        byte[] bytes = new byte[values.length];
        // The cast keeps the low 8 bits, so values outside -128 to 255 wrap silently; for example,
        // 256 becomes 0.
        for (int i = 0; i < values.length; i++) bytes[i] = (byte) Integer.parseInt(values[i].trim());
        return bytes;
    }

    public static String fourDigitString(int value) {
        // Pads with zeros to at least four characters: 7 gives "0007", 12345 stays whole, and -7
        // gives "-007".
        return String.format("%04d", value);
    }

    /**
     * The ids as decimal strings, then the params: extend({"a"}, 3, 4) gives {"3", "4", "a"}.
     */
    public static String[] extend(String[] params, int... ids) {
        String[] ret = new String[params.length + ids.length];
        for (int k = 0; k < ids.length; k++) {
            ret[k] = "" + ids[k];
        }
        System.arraycopy(params, 0, ret, ids.length, params.length);
        return ret;
    }
}
