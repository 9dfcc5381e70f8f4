/*
 * unsubscribe takes no argument because it drops the single subscriber. The getters can be polled
 * without subscribing.
 */
package tacx.unified.battery;

/**
 * The platform's battery readings; one subscriber at a time is told of changes.
 */
public interface DeviceBatteryService {
    float getBatteryLevel();

    boolean isCharging();

    void subscribe(DeviceBatteryServiceCallback callback);

    void unsubscribe();
}
