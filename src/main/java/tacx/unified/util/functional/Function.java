/*
 * Function of one argument, usable as a lambda target.
 */
package tacx.unified.util.functional;

@FunctionalInterface
public interface Function<T, R> {

    R apply(T t);
}
