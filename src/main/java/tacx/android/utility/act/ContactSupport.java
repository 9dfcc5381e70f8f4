/*
 * Action that asks the error logger of the current brake peripheral to send an email to support.
 */
package tacx.android.utility.act;

import lormetra.rs.when.GeneralAct;

import tacx.unified.InstanceManager;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.communication.peripherals.PeripheralImpl;

public class ContactSupport extends GeneralAct {
    @Override
    public void act() {
        Peripheral p = InstanceManager.peripheralManager().brakePeripheral();
        // Only a PeripheralImpl exposes an error logger, so a null result or any other Peripheral
        // type makes the action do nothing.
        if (p instanceof PeripheralImpl) {
            PeripheralImpl peripheralImpl = (PeripheralImpl)p;
            peripheralImpl.getPeripheralErrorLogger().sendEmailToSupport();
        }
    }
}
