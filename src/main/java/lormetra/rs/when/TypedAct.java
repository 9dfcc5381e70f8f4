/*
 * Dispatches act(Object...) by reflection to the subclass's own act overloads, through a
 * ClassMethodCache built on this object's runtime class. The cache leaves out act(Object) and
 * act(Object...), so dispatch never calls back into itself.
 */
package lormetra.rs.when;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * An act that hands the things to its own act(...) overloads, chosen by the things' types:
 * <ol>
 *     <li>the overload that takes all things at once;</li>
 *     <li>else, thing by thing, the overload that takes that one thing;</li>
 *     <li>else the overload whose first parameters take all things, the others given null.</li>
 * </ol>
 * When none fits, nothing happens.
 */
public class TypedAct implements Act {

    final ClassMethodCache methodCache = new ClassMethodCache(this, "act");

    @Override
    public void act(Object... things) {
        typedAct(things);
    }

    /**
     * Called by the rules instead of act(...), so a subclass can choose how the act runs.
     */
    public void perform(Object... things) {
        act(things);
    }

    /**
     * @return false when no overload took the things.
     */
    protected boolean typedAct(Object... things) {
        Method m = methodCache.getMethodForObjects(things);
        if (m != null) {
            invoke(m, things);
            return true;
        }
        boolean acted = false;
        // Skipped for a single thing, whose lookup would only repeat the first one.
        if (things.length > 1) {
            for (Object thing : things) {
                m = methodCache.getMethodForObject(thing);
                if (m != null) {
                    invoke(m, thing);
                    acted = true;
                }
            }
        }
        if (!acted) {
            // Reached only when neither earlier step acted; the things are padded with nulls to
            // the chosen overload's parameter count.
            m = methodCache.getMethodForFirstObjects(things);
            if (m != null) {
                invoke(m, Arrays.copyOf(things, m.getParameterTypes().length));
                acted = true;
            }
        }
        return acted;
    }

    protected void invoke(Method m, Object... things) {
        try {
            m.invoke(this, ClassMethodCache.arguments(m, things));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            // Unwraps the overload's own exception, so a RuntimeException thrown inside an act
            // reaches the caller as itself; checked exceptions and errors are wrapped in a
            // RuntimeException.
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
        }
    }
}
