package lormetra.rs.when;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * This pull condition essentially is a pull condition by itself because it respondtes to
 * <code>isMet()</code> like every other pull condition.
 *
 * However, whenever something is passed to it, it will look for an <code>isMet(SomeClass thing)</code>
 * method to which it will delegate the call.
 * When not such a method is found, it will just call its own <code>isMet()</code> method.
 *
 * In this way you can make conditions specific for types, in much the same way as you can do that
 * with <code>ObservableThings</code>.
 *
 * @see ObservableThings
 */
public class TypedPullCondition<T> implements PullCondition<T> {

    /**
     * Finds the isMet overloads on this object by the argument's class.
     */
    ClassMethodCache methodCache = new ClassMethodCache(this, "isMet");

    @Override
    public boolean isMet(T t) {
        // A null argument has no type to dispatch on, so the untyped isMet() decides.
        if (t == null) {
            return isMet();
        }
        Method m = methodCache.getMethodForObject(t);

        if (m == null) {
            return isMet();
        }

        // The overload must return boolean. If it throws or cannot be accessed, the error is
        // dropped and isMet() answers instead.
        try {
            return (Boolean)m.invoke(this, t);
        } catch (InvocationTargetException | IllegalAccessException e) {
            return isMet();
        }
    }

    /**
     * Defaults to false; subclasses override it for untyped or unmatched input.
     */
    public boolean isMet () {
        return false;
    }

}
