/*
 * Registers itself on the bus when constructed and turns each ViewClick into an event keyed by the
 * clicked view's id, with the click's activity, which may be null, as the thing.
 */
package lormetra.rs.when.robo.condition;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

import lormetra.rs.when.BasePushCondition;
import lormetra.rs.when.robo.condition.event.ViewClick;

/**
 * Met when a view is clicked, keyed by the view's id, with the activity as thing:
 * W.hen(R.id.some_view).is(clicked).
 */
public class Clicked extends BasePushCondition {
    @Inject
    public Clicked(Bus bus) {
        bus.register(this);
    }

    @Subscribe
    public void clicked(ViewClick click) {
        // getId() is boxed to an Integer, which rule keys such as R.id values match by equals.
        eventForThing(click.view.getId(), click.activity);
    }
}
