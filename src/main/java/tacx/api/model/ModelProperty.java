/*
 * Each property gives a name, a PropertyPermission and a PropertyFormat. Because getPrefixedName
 * takes varargs, it can also be called with no extra prefixes.
 */
package tacx.api.model;

/**
 * A named property of a model, with its permission and the format its values must have.
 */
public interface ModelProperty {

    String getName();

    PropertyPermission getPermission();

    PropertyFormat getFormat();

    boolean isWritable();

    /**
     * @return the name behind the model's prefix, itself behind any extra prefixes.
     */
    String getPrefixedName(String... extraPrefixes);
}
