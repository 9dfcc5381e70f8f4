package lormetra.rs.when;

/**
 * Told by a push condition each time it is met.
 */
public interface PushConditionListener {
    /**
     * The condition is met with these things.
     */
    void met(Object... things);

    /**
     * The condition is met for a key (see W.hen(key).is(condition)) with these things.
     */
    void metForThing(Object key, Object... things);
}
