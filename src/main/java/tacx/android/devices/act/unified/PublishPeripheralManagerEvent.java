/*
 * Hands two event types to the publishing base: BaseEvent and PeripheralManagerListChangedEvent.
 * Unlike the connection publishers, it declares no @Produce method and passes false for both
 * flags.
 */
package tacx.android.devices.act.unified;

import com.squareup.otto.Bus;

import lormetra.rs.when.robo.act.PublishEvent;

import javax.inject.Inject;
import javax.inject.Singleton;

import tacx.android.devices.event.PeripheralManagerListChangedEvent;
import tacx.unified.event.BaseEvent;

/**
 * Posts the peripheral manager's list changes and peripheral events (changes, readings, serial,
 * battery) among the things acted on; the peripherals themselves are not posted.
 */
@Singleton
public class PublishPeripheralManagerEvent extends PublishEvent {

    @Inject
    public PublishPeripheralManagerEvent(Bus bus) {
        super(bus, false, false, BaseEvent.class, PeripheralManagerListChangedEvent.class);
    }
}
