/*
 * act wraps the peripheral in a PeripheralToggledEvent and posts it, and PeripheralToggled then
 * fires keyed by the peripheral's selection state. Without a scope annotation, each injection gets
 * its own instance.
 */
package tacx.android.devices.act;

import com.squareup.otto.Bus;

import lormetra.rs.when.robo.act.PublishEvent;

import javax.inject.Inject;

import tacx.android.devices.event.PeripheralToggledEvent;
import tacx.unified.communication.peripherals.Peripheral;

/**
 * Asks to connect or disconnect the peripheral, see PeripheralToggled.
 */
public class TogglePeripheral extends PublishEvent {

    @Inject
    public TogglePeripheral(Bus bus) {
        super(bus, false, false, PeripheralToggledEvent.class);
    }

    public void act(Peripheral peripheral) {
        post(new PeripheralToggledEvent(peripheral));
    }
}
