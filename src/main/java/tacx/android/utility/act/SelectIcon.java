/*
 * Action that looks up the brake peripheral's error icon for the given index and makes it the
 * selected icon of that peripheral's error logger.
 */
package tacx.android.utility.act;

import lormetra.rs.when.TypedAct;

import tacx.unified.InstanceManager;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.communication.peripherals.PeripheralImpl;

public class SelectIcon extends TypedAct {
    public void act(Integer i) {
        Peripheral p = InstanceManager.peripheralManager().brakePeripheral();
        // Skipped when the brake peripheral is null or is not a PeripheralImpl.
        if (p instanceof PeripheralImpl) {
            ((PeripheralImpl) p).getPeripheralErrorLogger().setSelectedErrorIcon(((PeripheralImpl)p).getErrorIcon(i));
        }
    }
}
