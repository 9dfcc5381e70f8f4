/*
 * Holds only SCAN, so a value of this type is either SCAN or null.
 */
package tacx.android.devices.data;

/**
 * Actions of the devices list's swipe to refresh.
 */
public enum DeviceRefreshAction {
    SCAN
}
