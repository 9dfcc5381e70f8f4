/*
 * Immutable event whose only field names the peripheral to toggle. It is fixed at construction and
 * is never replaced.
 */
package tacx.android.devices.event;

import tacx.unified.communication.peripherals.Peripheral;

/**
 * Asks to connect the peripheral when it is not selected, else to disconnect it.
 */
public class PeripheralToggledEvent {
    public final Peripheral peripheral;

    public PeripheralToggledEvent(Peripheral peripheral) {
        this.peripheral = peripheral;
    }
}
