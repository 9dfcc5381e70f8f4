/*
 * Action that makes the current brake peripheral's error logger open the link for the error icon
 * that logger has currently selected.
 */
package tacx.android.utility.act;

import lormetra.rs.when.GeneralAct;

import tacx.unified.InstanceManager;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.communication.peripherals.PeripheralImpl;

public class OpenLink extends GeneralAct  {
    @Override
    public void act() {
        Peripheral p = InstanceManager.peripheralManager().brakePeripheral();
        // Does nothing when the brake peripheral is null or is not a PeripheralImpl, since only
        // that type exposes an error logger.
        if (p instanceof PeripheralImpl) {
            PeripheralImpl peripheral = (PeripheralImpl)p;
            peripheral.getPeripheralErrorLogger().openLink(peripheral.getPeripheralErrorLogger().getSelectedErrorIcon());
        }
    }
}
