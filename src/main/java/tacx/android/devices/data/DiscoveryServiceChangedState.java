/*
 * Four keys; DISCONNECTED and CONNECTED here are distinct from ConnectionState's constants of the
 * same names.
 */
package tacx.android.devices.data;

/**
 * Keys under which discovery and peripheral manager changes of one peripheral are fired.
 */
public enum DiscoveryServiceChangedState {
    DISCOVERED,
    UPDATED,
    DISCONNECTED,
    CONNECTED
}
