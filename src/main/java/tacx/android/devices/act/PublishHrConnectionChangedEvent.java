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

import tacx.android.devices.event.HrConnectionChangeEvent;

/**
 * Posts the heart-rate sensor connection events among the things acted on.
 */
@Singleton
public class PublishHrConnectionChangedEvent extends PublishEvent {

    @Inject
    public PublishHrConnectionChangedEvent(Bus bus) {
        super(bus, true, true, HrConnectionChangeEvent.class);
    }

    /**
     * New subscribers get the last state, or nothing before the first one.
     */
    @Produce
    public HrConnectionChangeEvent lastHrConnectionChangeEvent() {
        // Otto calls this each time an HrConnectionChangeEvent subscriber registers, for example
        // HrConnectionEventChanged.
        return getLastValue(HrConnectionChangeEvent.class, null);
    }
}
