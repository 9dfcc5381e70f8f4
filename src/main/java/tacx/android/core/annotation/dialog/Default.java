/*
 * Runtime retention on types lets dialog code read this marker from a ContentDialog subclass while
 * building it, to fill the edit field.
 */
package tacx.android.core.annotation.dialog;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Gives a ContentDialog class its default value of the edit field: a string resource id, or 0 for the string named
 * dialog_&lt;class&gt;_default.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Default {
	int value() default 0;
}
