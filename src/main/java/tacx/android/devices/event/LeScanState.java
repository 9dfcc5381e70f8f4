/*
 * The enum mixes two reported scan states with two requested scan actions for Bluetooth LE.
 */
package tacx.android.devices.event;

/**
 * Scanning reported by the discovery service (IS_, NOT_SCANNING) or asked for (START_, STOP_SCANNING).
 */
public enum LeScanState {
    IS_SCANNING,
    START_SCANNING,
    NOT_SCANNING,
    STOP_SCANNING
}
