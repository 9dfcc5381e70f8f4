/*
 * Marks a bit field whose bits are counted from the lowest bit of each byte.
 */
package lormetra.rs.antbytes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Bit field: {@code bitLength} bits from bit {@code startBit} of byte {@code value}, bits numbered from the LSB and running on little-endian into the next bytes. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface LSBUXBIT {
    /**
     * Byte that holds the first bit.
     */
    int value() default 0;

    /**
     * Bit within that byte, 0 being the lowest; the field starts at value*8+startBit.
     */
    int startBit() default 0;

    /**
     * Width in bits; 3 bits from bit 4 of byte 7 take the masks 0x10, 0x20 and 0x40 of byte 7.
     */
    int bitLength() default 1;
}
