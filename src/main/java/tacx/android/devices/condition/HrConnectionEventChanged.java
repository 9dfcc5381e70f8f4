/*
 * Registers itself on the bus in its constructor, so it hears every HrConnectionChangeEvent from
 * then on, including the one that PublishHrConnectionChangedEvent's producer hands over while
 * registered. @Singleton keeps this to one registration per injector.
 */
package tacx.android.devices.condition;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import lormetra.rs.when.BasePushCondition;

import javax.inject.Inject;
import javax.inject.Singleton;

import tacx.android.devices.event.HrConnectionChangeEvent;

/**
 * Met when the heart-rate sensor's connection changes, keyed by the new ConnectionState, with the sensor as thing.
 */
@Singleton
public class HrConnectionEventChanged extends BasePushCondition {

    @Inject
    public HrConnectionEventChanged(Bus bus) {
        bus.register(this);
    }

    @Subscribe
    public void onHrConnectionChangeEvent(HrConnectionChangeEvent event) {
        eventForThing(event.state, event.hrPeripheral);
    }
}
