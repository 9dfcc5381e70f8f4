/*
 * A runtime annotation on a class that gives its layout resource id. The views and activities here
 * ask InjctrUtil.getLayout for it and show nothing when 0 comes back.
 */
package lormetra.rs.injctr;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The layout of an activity, fragment, dialog or view. Without a value the layout is found by
 * name: the prefix (activity, fragment, dialog, view) and the class name in snake case, for
 * example fragment_devices for Devices.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Layout {
    int value() default 0;
}
