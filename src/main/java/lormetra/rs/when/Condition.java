package lormetra.rs.when;

/*
 * A condition can apply to something, a PullCondition can be met independent of the ObservableThings,
 * so it just checks its conditions when one of the ObservedThings changes.
 *
 * Use A PushCondition if the ObservableThings should manage the ObservableThings attached to this condition.
 *
 * Condition is just a marker interface to enforce the PullCondition and PushCondition behaviour.
 */
public interface Condition {

}
