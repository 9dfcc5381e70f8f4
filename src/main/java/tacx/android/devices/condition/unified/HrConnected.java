/*
 * Asks the unified peripheral manager anew on each isMet call. With no sensor the result is false,
 * and a sensor that is present but not ready also gives false.
 */
package tacx.android.devices.condition.unified;

import lormetra.rs.when.TypedPullCondition;

import tacx.unified.InstanceManager;
import tacx.unified.communication.peripherals.Peripheral;

/**
 * Met when a heart-rate sensor is connected and ready.
 */
public class HrConnected extends TypedPullCondition {

    @Override
    public boolean isMet() {
        Peripheral peripheral = InstanceManager.peripheralManager().hrPeripheral();
        return peripheral != null && peripheral.isReady();
    }
}
