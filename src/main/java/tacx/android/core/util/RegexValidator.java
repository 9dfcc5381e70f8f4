/*
 * Checks a string against a pattern, returning the message from the string resource id on failure
 * or null on success.
 */
package tacx.android.core.util;

import android.content.res.Resources;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexValidator implements Validator {

    int id;
    Pattern regExpr;

    public RegexValidator(int id, Pattern regExpr) {
        this.id = id;
        this.regExpr = regExpr;
    }

    public RegexValidator(int id, String regExpr) {
        this(id, Pattern.compile(regExpr));
    }

    @Override
    public String validate(Resources res, String string) {
        Matcher m = regExpr.matcher(string);

        // matches() needs the whole string to fit, so a mere prefix match fails.
        if (! m.matches()) {
            return res.getString(id);
        }

        return null;
    }
}
