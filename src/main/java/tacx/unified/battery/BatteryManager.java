/*
 * Several delegates can be added and removed one by one, unlike DeviceBatteryService, which has
 * one subscriber.
 */
package tacx.unified.battery;

/**
 * The phone's battery: its level (0 to 1) and charging state, and delegates told of changes.
 */
public interface BatteryManager {
    void addDelegate(BatteryManagerDelegate delegate);

    void removeDelegate(BatteryManagerDelegate delegate);

    float getBatteryLevel();

    boolean isCharging();
}
