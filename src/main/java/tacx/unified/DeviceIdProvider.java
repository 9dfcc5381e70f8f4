/*
 * A one-method source of the device identifier, so callers need no platform classes.
 */
package tacx.unified;

/**
 * Gives the identifier of the device the app runs on.
 */
public interface DeviceIdProvider {
    String getDeviceId();
}
