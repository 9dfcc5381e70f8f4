package tacx.api.model.util;

final public class GenericModelUtils {
    /**
     * Prefix a name with all prefixes imputed and concatenated with an underscore.
     *
     * prefix("name", "somePrefix", "someOtherPrefix") will generate "someOtherPrefix_somePrefix_name"
     *
     * @param name The name to prefix
     * @param prefix The prefix
     * @param extraPrefixes Any extra prefixes, put in front of the prefix.
     * @return The prefixed name.
     */
    public static String prefix(String name, String prefix, String... extraPrefixes) {
        StringBuilder rv = new StringBuilder();

        //Start with any prefixes if so.
        for(String extraPrefix : extraPrefixes) {
            rv.append(extraPrefix);
            rv.append('_');
        }

        //Add the actual prefix, and then the original name.
        rv.append(prefix);
        // A null prefix or name is appended as the text "null" rather than failing.
        rv.append('_');
        rv.append(name);

        return rv.toString();
    }
}
