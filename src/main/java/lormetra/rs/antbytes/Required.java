/*
 * Marks a field whose value decides between classes that share a page number.
 */
package lormetra.rs.antbytes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Value that the field's decoded value must have for {@link AntBytes#fromAntBytes} to pick the class. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Required {
    /**
     * Compared with the field's decoded value at its annotated position; signed fields compare as
     * negative numbers.
     */
    int value();
}
