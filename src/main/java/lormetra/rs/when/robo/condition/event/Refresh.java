/*
 * Carries the action given to setOnRefreshListenerForAction, which SwipeRefreshed uses as the key.
 */
package lormetra.rs.when.robo.condition.event;

/**
 * A swipe asked for the refresh of an action.
 */
public class Refresh {
    public final Object action;

    public Refresh(Object action) {
        this.action = action;
    }
}
