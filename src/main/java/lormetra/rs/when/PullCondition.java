package lormetra.rs.when;

/**
 * A condition that is asked, when a rule fires, whether it is met for a pushed thing.
 */
public interface PullCondition<T> extends Condition {
    /**
     * @param thing a thing pushed by the rule's push condition, null when it pushed none.
     */
    boolean isMet(T thing);
}
