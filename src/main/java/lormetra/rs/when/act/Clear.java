/*
 * Clears the ObservableThings given at construction each time it acts, and ignores the things
 * passed in.
 */
package lormetra.rs.when.act;

import lormetra.rs.when.Act;
import lormetra.rs.when.ObservableThings;

public class Clear implements Act {
    ObservableThings theThing;

    public Clear(ObservableThings thing) {
        this.theThing = thing;
    }

    @Override
    public void act(Object... things) {
        theThing.clear();
    }
}
