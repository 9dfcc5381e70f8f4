/*
 * Marks a field that is present only under a flag and is placed after the other present optional
 * fields.
 */
package lormetra.rs.antbytes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Optional field, present while {@link Flag} {@code value} is set (clear if {@code inverse}).
 * Present fields are packed one after the other in {@code order}, from the offset of the
 * field's size annotation.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Dynamic {
    int value();

    /**
     * Packing rank; a lower value is placed first.
     */
    int order();

    boolean inverse() default false;
}
