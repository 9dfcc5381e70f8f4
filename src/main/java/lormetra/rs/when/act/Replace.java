/*
 * An act that empties the holder and then refills it, in order, with only those fired things that
 * are instances of clazz. Firing with no matching things leaves the holder empty.
 */
package lormetra.rs.when.act;

import lormetra.rs.when.Act;
import lormetra.rs.when.ObservableThings;

/**
 * Replaces what the holder holds by the things that are instances of the given class.
 */
public class Replace<T> implements Act {
    final ObservableThings<T> theThings;
    final Class clazz;

    public Replace(ObservableThings<T> things, Class clazz) {
        this.theThings = things;
        this.clazz = clazz;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void act(Object... things) {
        theThings.clear();
        for (Object t : things) {
            if (clazz.isInstance(t)) {
                theThings.addThing((T) t);
            }
        }
    }
}
