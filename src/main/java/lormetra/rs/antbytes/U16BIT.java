/*
 * Marks a field read unsigned from two bytes, high byte first.
 */
package lormetra.rs.antbytes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** unsigned 16-bit big-endian value starting at byte {@code value}. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface U16BIT {
    /**
     * Byte offset; the bytes 0x12, 0x34 read as 0x1234.
     */
    int value();
}
