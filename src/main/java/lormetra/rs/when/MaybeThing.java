/*
 * Leaves the chance test to happens and the choice of thing to subclasses.
 */
package lormetra.rs.when;

import java.util.Random;

/**
 * Given to with(...) or withOnly(...): each time the act fires it yields a random thing, with a
 * chance of n percent, or else nothing.
 */
public abstract class MaybeThing<T> {
    protected Random random = new Random();
    final int n;

    public MaybeThing(int n) {
        this.n = n;
    }

    public abstract T getRandomThing();

    boolean happens() {
        // nextInt(100) gives 0 to 99, so n 30 passes 30 of the 100 values; n 0 never passes and n
        // 100 always does.
        return random.nextInt(100) < n;
    }
}
