/*
 * Marks the field that carries the message's page number in byte 0.
 */
package lormetra.rs.antbytes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Page number: byte 0, written on encode whatever the field holds; the key of {@link AntBytes#fromAntBytes}. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Page {
    /**
     * Compared with the unsigned first byte, so only the values 0 to 255 can match.
     */
    int value();
}
