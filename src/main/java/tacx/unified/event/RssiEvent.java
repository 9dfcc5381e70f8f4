/*
 * The value is exposed both as a public field and through a getter; the peripheral it belongs to
 * goes into the field from BaseEvent.
 */
package tacx.unified.event;

import tacx.unified.communication.peripherals.Peripheral;

/**
 * The signal strength of a peripheral, as the platform reports it.
 */
public class RssiEvent extends BaseEvent {
    public final int rssi;

    public RssiEvent(int rssi, Peripheral peripheral) {
        this.rssi = rssi;
        this.peripheral = peripheral;
    }

    public int getRssi() {
        return rssi;
    }
}
