package tacx.android.core.util;

import android.content.res.Resources;

/**
 * Checks a text input.
 */
public interface Validator {
    /**
     * @return the error message, or null when the text is valid.
     */
    String validate(Resources res, String string);
}
