/*
 * Function of two arguments, usable as a lambda target.
 */
package tacx.unified.util.functional;

@FunctionalInterface
public interface BiFunction<T, U, R> {

    R apply(T t, U u);
}
