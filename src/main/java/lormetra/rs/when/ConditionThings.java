/*
 * Observable things that also accept push conditions, each paired with a listener.
 */
package lormetra.rs.when;

public interface ConditionThings<T> extends ObservableThings<T> {
    void addPushCondition(PushCondition condition, PushConditionListener listener);
}
