/*
 * Empty class with no members or behavior.
 */
package tacx.android.utility;

public class DataBindingInfo {}
