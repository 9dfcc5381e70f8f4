package tacx.unified.communication.datamessages;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a message that only carries the latest value of a setting. It is queued with its class,
 * so a newer message of the same class replaces one that is still waiting to be sent.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Sample {
}
