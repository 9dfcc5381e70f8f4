/*
 * @Singleton keeps one instance per injector, so every rule posts through the same object. The
 * @Produce method below answers only while that object is registered on the bus.
 */
package tacx.android.devices.act;

import com.squareup.otto.Bus;
import com.squareup.otto.Produce;

import lormetra.rs.when.robo.act.PublishEvent;

import javax.inject.Inject;
import javax.inject.Singleton;

import tacx.android.devices.event.BrakeConnectionChangeEvent;

/**
 * Posts the brake connection events among the things acted on.
 */
@Singleton
public class PublishBrakeConnectionChangedEvent extends PublishEvent {

    @Inject
    public PublishBrakeConnectionChangedEvent(Bus bus) {
        super(bus, true, true, BrakeConnectionChangeEvent.class);
    }

    /**
     * New subscribers get the last state, or nothing before the first one.
     */
    @Produce
    public BrakeConnectionChangeEvent lastBrakeConnectionChangeEvent() {
        // Otto calls this each time a BrakeConnectionChangeEvent subscriber registers, for example
        // BrakeConnectionEventChanged.
        return getLastValue(BrakeConnectionChangeEvent.class, null);
    }
}
