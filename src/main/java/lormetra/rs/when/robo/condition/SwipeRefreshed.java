/*
 * Registers itself on the bus when constructed and reports each Refresh by passing only its
 * action, which rules match as their key through W.hen(action).is(this).
 */
package lormetra.rs.when.robo.condition;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

import lormetra.rs.when.BasePushCondition;
import lormetra.rs.when.robo.condition.event.Refresh;

/**
 * Met when a swipe asks for a refresh, keyed by the action given to
 * EventHelper.setOnRefreshListenerForAction.
 */
public class SwipeRefreshed extends BasePushCondition {
    @Inject
    public SwipeRefreshed(Bus bus) {
        bus.register(this);
    }

    @Subscribe
    public void refreshed(Refresh refresh) {
        eventForThing(refresh.action);
    }
}
