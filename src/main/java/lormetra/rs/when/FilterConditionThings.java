/*
 * Adds factories for pull conditions on a type and for push conditions on emptiness.
 */
package lormetra.rs.when;

public interface FilterConditionThings<T> extends ConditionThings<T>  {

    public PullCondition oneOf(Class<? extends T> type);

    public PullCondition notOneOf(Class<? extends T> type);

    public BasePushCondition isEmpty();

    public BasePushCondition isNotEmpty();
}
