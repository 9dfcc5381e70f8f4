/*
 * Implemented by DefaultConditionThing, which backs it with a copy-on-write list.
 */
package lormetra.rs.when;

import java.util.Collection;

/**
 * Holds things that acts change and rules read.
 */
public interface ObservableThings<T> {
    Collection<T> getThings();

    void addThing(T thing);

    void removeThing(Object thing);

    void clear();
}
