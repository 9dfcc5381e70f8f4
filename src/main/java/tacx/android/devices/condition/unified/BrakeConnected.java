/*
 * Asks the unified peripheral manager anew on each isMet call. With no brake the result is false,
 * and a brake that is present but not ready also gives false.
 */
package tacx.android.devices.condition.unified;

import lormetra.rs.when.TypedPullCondition;

import tacx.unified.InstanceManager;
import tacx.unified.communication.peripherals.Peripheral;

/**
 * Met when a brake (trainer) is connected and ready.
 */
public class BrakeConnected extends TypedPullCondition {

    @Override
    public boolean isMet() {
        Peripheral peripheral = InstanceManager.peripheralManager().brakePeripheral();
        return peripheral != null && peripheral.isReady();
    }
}
