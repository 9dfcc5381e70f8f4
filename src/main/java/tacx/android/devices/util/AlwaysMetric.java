package tacx.android.devices.util;

/**
 * The app always shows metric units.
 */
public class AlwaysMetric implements MetricOrImperial {
}
