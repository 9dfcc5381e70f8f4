/*
 * Collects a target's public methods of one name once, then picks among them by the runtime
 * classes of the arguments, remembering each answer per class list. getMethodForObjects needs an
 * exact argument count, or at least the fixed count for varargs, and prefers the most specific
 * fit. getMethodForFirstObjects lets trailing parameters be null, and arguments reshapes the
 * things for Method.invoke. takes, fits and wrap do the matching, treating primitives as their
 * wrapper classes.
 */
package lormetra.rs.when;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds, among the public overloads of one method name on a target, the one that takes given
 * things, by their runtime classes. The catch-all overloads taking (Object) or (Object...) are
 * left out, so a catch-all can dispatch through this cache.
 */
public class ClassMethodCache {

    final List<Method> methods = new ArrayList<>();
    final Map<List<Class<?>>, Method> found = new HashMap<>();

    public ClassMethodCache(Object target, String methodName) {
        for (Method m : target.getClass().getMethods()) {
            Class<?>[] p = m.getParameterTypes();
            if (m.getName().equals(methodName) && !m.isBridge()
                    && !(p.length == 1 && (p[0] == Object.class || p[0] == Object[].class))) {
                // Lets public methods declared in a non-public or anonymous class be invoked
                // reflectively.
                m.setAccessible(true);
                methods.add(m);
            }
        }
    }

    public Method getMethodForObject(Object thing) {
        return getMethodForObjects(thing);
    }

    /**
     * The most specific overload taking exactly these things (a varargs overload takes the rest),
     * or null. A null thing fits any parameter that is not primitive.
     */
    public synchronized Method getMethodForObjects(Object... things) {
        List<Class<?>> key = new ArrayList<>();
        for (Object t : things) {
            // e.g. ("a", 3) gives the key [String, Integer], and a null thing gives a null entry.
            key.add(t == null ? null : t.getClass());
        }
        if (found.containsKey(key)) {
            return found.get(key);
        }
        Method best = null;
        for (Method m : methods) {
            if (takes(m, things) && (best == null || moreSpecific(m, best))) {
                best = m;
            }
        }
        // Misses are cached too, as null, so an unmatched class list is not searched again.
        found.put(key, best);
        return best;
    }

    /**
     * The overload with the fewest parameters whose first parameters take these things and whose
     * other parameters can be null, or null.
     */
    public Method getMethodForFirstObjects(Object... things) {
        Method best = null;
        for (Method m : methods) {
            Class<?>[] p = m.getParameterTypes();
            // Only overloads with more parameters than things qualify; the things are padded with
            // nulls, so ("x") fits act(String, Integer) but not act(String, int), since null never
            // fits a primitive. Results here are not cached.
            if (!m.isVarArgs() && p.length > things.length
                    && (best == null || p.length < best.getParameterTypes().length)
                    && takes(m, Arrays.copyOf(things, p.length))) {
                best = m;
            }
        }
        return best;
    }

    /**
     * The things as arguments for m, the varargs part packed into an array.
     */
    public static Object[] arguments(Method m, Object... things) {
        if (!m.isVarArgs()) {
            return things;
        }
        int fixed = m.getParameterTypes().length - 1;
        // e.g. act(String, int...) with ("a", 1, 2): fixed is 1, args starts as ["a", 1], and
        // args[1] becomes an int array {1, 2}.
        Object[] args = Arrays.copyOf(things, fixed + 1);
        Object rest = Array.newInstance(m.getParameterTypes()[fixed].getComponentType(), things.length - fixed);
        for (int i = fixed; i < things.length; i++) {
            Array.set(rest, i - fixed, things[i]);
        }
        args[fixed] = rest;
        return args;
    }

    static boolean takes(Method m, Object[] things) {
        Class<?>[] p = m.getParameterTypes();
        int fixed = m.isVarArgs() ? p.length - 1 : p.length;
        if (m.isVarArgs() ? things.length < fixed : things.length != fixed) {
            return false;
        }
        for (int i = 0; i < things.length; i++) {
            if (!fits(i < fixed ? p[i] : p[fixed].getComponentType(), things[i])) {
                return false;
            }
        }
        return true;
    }

    static boolean fits(Class<?> type, Object thing) {
        return thing == null ? !type.isPrimitive() : wrap(type).isInstance(thing);
    }

    static Class<?> wrap(Class<?> type) {
        // a new primitive array's element, boxed, has the wrapper class
        return type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0).getClass() : type;
    }

    static boolean moreSpecific(Method m, Method than) {
        if (m.isVarArgs() != than.isVarArgs()) {
            // A fixed-arity overload always beats a varargs one.
            return !m.isVarArgs();
        }
        Class<?>[] p = m.getParameterTypes();
        Class<?>[] q = than.getParameterTypes();
        for (int i = 0; i < p.length && i < q.length; i++) {
            // Each shared parameter of m must be assignable to than's after boxing, e.g. (String)
            // is more specific than (CharSequence).
            if (!wrap(q[i]).isAssignableFrom(wrap(p[i]))) {
                return false;
            }
        }
        return true;
    }
}
