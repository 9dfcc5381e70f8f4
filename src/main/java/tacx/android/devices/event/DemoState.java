/*
 * A plain two-value enum with no fields or methods, declared in the order DISABLED, then ENABLED.
 */
package tacx.android.devices.event;

/**
 * Whether the demo peripheral is connected.
 */
public enum DemoState {
    DISABLED,
    ENABLED
}
