/*
 * Kept at runtime and put on a dialog class. The calibration dialog carries it with the default 0,
 * so its main text comes from the named string.
 */
package tacx.android.core.annotation.dialog;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Gives a ContentDialog class its main text: a string resource id, or 0 for the string named
 * dialog_&lt;class&gt;_main.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Main {
	int value() default 0;
}
