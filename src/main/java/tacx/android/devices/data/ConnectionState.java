/*
 * Four states, which BrakeConnectionEventChanged and HrConnectionEventChanged use as keys.
 */
package tacx.android.devices.data;

/**
 * Connection state of the brake or the heart-rate sensor, as published on the bus.
 */
public enum ConnectionState {
    CONNECTED,
    DISCONNECTED,
    ERROR,
    SEARCHING
}
