/*
 * Counts null and zero-length text alike as empty; a single space is not empty.
 */
package tacx.unified.util;

public class TextUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
