/*
 * Runtime retention is needed because WorkingOn reads this annotation with getAnnotation while
 * building the injector.
 */
package lormetra.rs.workingon;

import com.google.inject.Module;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * On a module: WorkingOn uses it to override the bindings of the given module.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface OverridesModule {
    Class<? extends Module> value();
}
