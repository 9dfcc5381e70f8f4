/*
 * Source of a value with no arguments, usable as a lambda target.
 */
package tacx.unified.util.functional;

@FunctionalInterface
public interface Supplier<T> {

    T get();
}
