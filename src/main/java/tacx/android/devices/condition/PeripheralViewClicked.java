/*
 * Registers on the bus in its constructor and fires for each PeripheralViewClickedEvent under the
 * clicked view's id, so rules can tell a card's views apart. A view without an id gives
 * View.NO_ID, which is -1.
 */
package tacx.android.devices.condition;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import lormetra.rs.when.BasePushCondition;

import javax.inject.Inject;
import javax.inject.Singleton;

import tacx.android.devices.event.PeripheralViewClickedEvent;

/**
 * Met when a peripheral's card or a view in it is clicked, keyed by the view's id, with the peripheral as thing.
 */
@Singleton
public class PeripheralViewClicked extends BasePushCondition {

    @Inject
    public PeripheralViewClicked(Bus bus) {
        bus.register(this);
    }

    @Subscribe
    public void onPeripheralViewClickedEvent(PeripheralViewClickedEvent event) {
        eventForThing(event.view.getId(), event.peripheral);
    }
}
