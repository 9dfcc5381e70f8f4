/*
 * Pairs an object with a field of type T and that field's value as text.
 */
package lormetra.rs.when;

/**
 * A value found for one field of an object.
 */
public class MetaData<T> {
    public final Object object;
    public final T field;
    public final String value;

    public MetaData(Object source, T field, String value) {
        this.object = source;
        this.field = field;
        this.value = value;
    }
}
