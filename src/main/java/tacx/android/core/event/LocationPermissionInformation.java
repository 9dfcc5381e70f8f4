package tacx.android.core.event;

/**
 * Location permission was denied and the user should be told why it is needed.
 */
public class LocationPermissionInformation {
}
