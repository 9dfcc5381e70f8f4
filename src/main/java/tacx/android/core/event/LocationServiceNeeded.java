package tacx.android.core.event;

/**
 * Location permission is granted but the location services are off.
 */
public class LocationServiceNeeded {
}
