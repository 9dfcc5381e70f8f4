/*
 * Registers on the bus in its constructor, and each PeripheralToggledEvent, as posted by
 * TogglePeripheral, fires it. The key is read from isSelected when the event arrives.
 */
package tacx.android.devices.condition;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import lormetra.rs.when.BasePushCondition;

import javax.inject.Inject;
import javax.inject.Singleton;

import tacx.android.devices.event.PeripheralToggledEvent;

/**
 * Met when a peripheral is toggled, keyed by whether it was selected (true: disconnect it, false: connect it), with the peripheral as thing.
 */
@Singleton
public class PeripheralToggled extends BasePushCondition {

    @Inject
    public PeripheralToggled(Bus bus) {
        bus.register(this);
    }

    @Subscribe
    public void onPeripheralToggledEvent(PeripheralToggledEvent event) {
        // A null peripheral in the event throws NullPointerException here, before anything fires.
        eventForThing(event.peripheral.isSelected(), event.peripheral);
    }
}
