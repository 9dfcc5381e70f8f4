/*
 * Keeps its things in a copy-on-write list, so readers can iterate while acts add or remove
 * things.
 */
package lormetra.rs.when;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A named holder of things. In W.hen(holder).is(condition) its content is the key; given to
 * with(...) it stands for its content when the act fires.
 */
public class DefaultConditionThing<T> implements ObservableThings<T> {
    final String name;
    final Collection<T> things = new CopyOnWriteArrayList<>();

    public DefaultConditionThing(String name) {
        this.name = name;
    }

    @Override
    public Collection<T> getThings() {
        return things;
    }

    @Override
    public void addThing(T thing) {
        things.add(thing);
    }

    @Override
    public void removeThing(Object thing) {
        // Removes only the first equal entry, since addThing allows duplicates.
        things.remove(thing);
    }

    @Override
    public void clear() {
        things.clear();
    }

    @Override
    public String toString() {
        // e.g. name "door" with things a and b prints "door[a, b]".
        return name + things;
    }
}
