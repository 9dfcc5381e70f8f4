/*
 * Counterpart of PeripheralSelector. A null peripheral makes act throw NullPointerException,
 * because it is dereferenced without a check.
 */
package tacx.android.devices.act.unified;

import lormetra.rs.when.robo.OnUiThread;
import lormetra.rs.when.robo.act.AndroidTypedAct;

import tacx.unified.communication.peripherals.Peripheral;

public class PeripheralDeselector extends AndroidTypedAct {

    /**
     * Deselects the peripheral, which disconnects it.
     */
    @OnUiThread
    public void act(Peripheral peripheral) {
        peripheral.deselect();
    }

}
