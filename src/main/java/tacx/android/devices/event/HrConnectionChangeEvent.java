/*
 * Immutable event that pairs the heart-rate sensor's new connection state with the peripheral it
 * concerns. Both final fields are set only by the constructor.
 */
package tacx.android.devices.event;

import tacx.android.devices.data.ConnectionState;
import tacx.unified.communication.peripherals.Peripheral;

/**
 * The heart-rate sensor changed its connection state.
 */
public class HrConnectionChangeEvent {
    public final ConnectionState state;
    public final Peripheral hrPeripheral;

    public HrConnectionChangeEvent(ConnectionState state, Peripheral hrPeripheral) {
        this.state = state;
        this.hrPeripheral = hrPeripheral;
    }
}
