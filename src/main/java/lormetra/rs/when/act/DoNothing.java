/*
 * An act that ignores all its arguments and has no effect.
 */
package lormetra.rs.when.act;

import lormetra.rs.when.Act;

public class DoNothing implements Act {
    @Override
    public void act(Object... things) {
        // nothing
    }
}
