/*
 * Pull condition that is met when the given LeDevice reports no BLE hardware.
 */
package tacx.android.devices.condition.bluetooth;

import lormetra.rs.le.LeDevice;
import lormetra.rs.when.TypedPullCondition;

public class NoBleHardwareAvailable extends TypedPullCondition {

    public boolean isMet(LeDevice object) {
        return !object.checkBleHardwareAvailable();
    }

}
