/*
 * Registers itself on the bus in its constructor, so it hears every BrakeConnectionChangeEvent
 * from then on, including the one that PublishBrakeConnectionChangedEvent's producer hands over
 * while registered. @Singleton keeps this to one registration per injector.
 */
package tacx.android.devices.condition;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import lormetra.rs.when.BasePushCondition;

import javax.inject.Inject;
import javax.inject.Singleton;

import tacx.android.devices.event.BrakeConnectionChangeEvent;

/**
 * Met when the brake's connection changes, keyed by the new ConnectionState, with the brake (may be null) as thing.
 */
@Singleton
public class BrakeConnectionEventChanged extends BasePushCondition {

    @Inject
    public BrakeConnectionEventChanged(Bus bus) {
        bus.register(this);
    }

    @Subscribe
    public void onBrakeConnectionChangeEvent(BrakeConnectionChangeEvent event) {
        eventForThing(event.state, event.brakePeripheral);
    }
}
