/*
 * Keeps listeners in a copy-on-write list, so iteration never fails on concurrent adds, and a
 * listener added while an event is being delivered is not told about that event.
 */
package lormetra.rs.when;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A push condition that subclasses fire with event(...) or, keyed, with eventForThing(...).
 * Listeners are told on the calling thread.
 */
public class BasePushCondition implements PushCondition {

    /**
     * Duplicates are kept, so a listener added twice is told twice.
     */
    final List<PushConditionListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void addListener(PushConditionListener listener) {
        listeners.add(listener);
    }

    /**
     * Met with these things: fires every W.hen(this) rule.
     */
    public void event(Object... things) {
        for (PushConditionListener l : listeners) {
            l.met(things);
        }
    }

    /**
     * Met for a key: fires the W.hen(key).is(this) rules and every W.hen(this) rule, each with the
     * things only.
     */
    public void eventForThing(Object key, Object... things) {
        for (PushConditionListener l : listeners) {
            l.metForThing(key, things);
        }
    }
}
