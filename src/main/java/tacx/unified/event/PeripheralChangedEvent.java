/*
 * Holds nothing but the peripheral, set in the field inherited from BaseEvent.
 */
package tacx.unified.event;

import tacx.unified.communication.peripherals.Peripheral;

/**
 * The state of a peripheral (selection, connection) changed.
 */
public class PeripheralChangedEvent extends BaseEvent {
    public PeripheralChangedEvent(Peripheral peripheral) {
        this.peripheral = peripheral;
    }
}
