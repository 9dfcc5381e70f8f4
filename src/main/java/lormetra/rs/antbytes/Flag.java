/*
 * Marks a boolean field that is stored as a single bit.
 */
package lormetra.rs.antbytes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Boolean flag: bit {@code value} counted from the LSB of byte 0, little-endian. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Flag {
    /**
     * Bit n lies in byte n/8 at shift n%8, so bit 9 is shift 1 of byte 1.
     */
    int value();
}
