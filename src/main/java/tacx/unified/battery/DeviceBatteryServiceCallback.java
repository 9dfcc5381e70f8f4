/*
 * The same two events as BatteryManagerDelegate, sent to the one DeviceBatteryService subscriber.
 */
package tacx.unified.battery;

public interface DeviceBatteryServiceCallback {
    void onChargingStateChanged(boolean isCharging);

    void onLevelChanged(float level);
}
