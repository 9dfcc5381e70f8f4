package tacx.android.devices.util;

/**
 * Which unit system the app shows.
 */
public interface MetricOrImperial {
}
