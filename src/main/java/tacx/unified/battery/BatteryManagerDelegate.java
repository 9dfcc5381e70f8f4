/*
 * Receives each charging change and each new level, from 0 to 1, from a BatteryManager.
 */
package tacx.unified.battery;

public interface BatteryManagerDelegate {
    void onChargingStateChanged(boolean isCharging);

    void onLevelChanged(float level);
}
