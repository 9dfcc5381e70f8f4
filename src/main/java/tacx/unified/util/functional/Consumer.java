/*
 * Action on one value with no result, usable as a lambda target.
 */
package tacx.unified.util.functional;

@FunctionalInterface
public interface Consumer<T> {

    void accept(T t);
}
