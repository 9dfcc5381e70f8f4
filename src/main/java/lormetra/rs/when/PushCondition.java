/*
 * BasePushCondition implements this, telling its listeners on the thread that fires it.
 */
package lormetra.rs.when;

/**
 * A condition that tells its listeners itself when it is met, together with the things it is met
 * for.
 */
public interface PushCondition extends Condition {
    void addListener(PushConditionListener listener);
}
