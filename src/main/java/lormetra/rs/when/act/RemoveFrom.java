/*
 * Removes things from the ConditionThings given at construction, using the overridable
 * removeThing. With no classes, every thing passed in is removed. With classes, a thing is removed
 * once if it is an instance of any of them, so null is never removed in that case.
 */
package lormetra.rs.when.act;

import lormetra.rs.when.Act;
import lormetra.rs.when.ConditionThings;

public class RemoveFrom implements Act {
    ConditionThings theThings;
    Class[] classes = null;

    public RemoveFrom(ConditionThings things) {
        this.theThings = things;
    }

    public RemoveFrom(ConditionThings things, Class... classes) {
        this.theThings = things;
        this.classes = classes;
    }

    @Override
    public void act(Object... things) {
        for (Object t: things) {
            // Calling the varargs constructor with no classes gives an empty array, not null, and
            // then nothing is removed.
            if (this.classes != null) {
                for (Class c: classes) {
                    if (c.isInstance(t)) {
                        removeThing(t);
                        break;
                    }
                }
            } else
                removeThing(t);
        }
    }

    protected void removeThing(Object thing) {
        theThings.removeThing(thing);
    }
}
