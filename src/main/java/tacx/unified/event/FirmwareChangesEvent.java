/*
 * Sets the peripheral field it inherits from BaseEvent, so listeners can tell which device the
 * change notes belong to.
 */
package tacx.unified.event;

import tacx.unified.communication.peripherals.Peripheral;

/**
 * The change notes of the firmware available for a peripheral; empty when there are none.
 */
public class FirmwareChangesEvent extends BaseEvent {
    public final String changes;

    public FirmwareChangesEvent(Peripheral peripheral, String changes) {
        this.peripheral = peripheral;
        this.changes = changes;
    }
}
