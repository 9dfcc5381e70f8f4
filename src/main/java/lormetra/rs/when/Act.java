package lormetra.rs.when;

/**
 * Something which acts upon one or more things often after e.g. a condition is met.
 *
 * This class has no restriction on the amount of things to act on, this is what makes
 * acts more abstract then events.
 *
 * Even easier to use is the SimpleAct, which acts on each thing separately.
 *
 * @see SimpleAct
 */
public interface Act {
    /**
     * Acts upon one or more things.
     *
     * @param things things from the listened ObservableThings, or those changed by an act.
     */
    public void act(Object...things);
}
