/*
 * Declares the annotation-driven codec between objects and byte messages, with classes registered
 * so that a message can be decoded by its page number.
 */
package lormetra.rs.antbytes;

/** Maps objects with annotated fields to byte messages and back. */
public interface AntBytes {

    /** Encodes into one 8-byte ANT page, or into the packed length of a message with @Dynamic fields. */
    byte[] toAntBytes(Object message);

    /**
     * Writes into exactly length zeroed bytes; fields that do not fit are dropped.
     */
    byte[] toAntBytes(Object message, int length);

    /** Decodes into the first registered class whose @Page and @Required values match, else null. */
    Object fromAntBytes(byte[] data);

    <T> T instanceFromAntBytes(Class<T> type, byte[] data);

    void register(Class<?> type);
}
