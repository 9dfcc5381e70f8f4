/*
 * Immutable event that pairs the brake's new connection state with the brake peripheral it
 * concerns. Both fields are set once, in the constructor.
 */
package tacx.android.devices.event;

import tacx.android.devices.data.ConnectionState;
import tacx.unified.communication.peripherals.Peripheral;

/**
 * The brake changed its connection state; brakePeripheral may be null.
 */
public class BrakeConnectionChangeEvent {
    public final ConnectionState state;
    public final Peripheral brakePeripheral;

    public BrakeConnectionChangeEvent(ConnectionState state, Peripheral brakePeripheral) {
        this.state = state;
        this.brakePeripheral = brakePeripheral;
    }
}
