/*
 * Splits a varargs act into one act(Object) call per thing, in order.
 */
package lormetra.rs.when;

public abstract class SimpleAct implements Act {
    public abstract void act(Object thing);

    @Override
    public void act(Object... things) {
        for (Object t: things) {
            act(t);
        }
    }
}
