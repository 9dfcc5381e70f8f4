/*
 * Counterpart of PeripheralDeselector. A null peripheral makes act throw NullPointerException,
 * because it is dereferenced without a check.
 */
package tacx.android.devices.act.unified;

import lormetra.rs.when.robo.OnUiThread;
import lormetra.rs.when.robo.act.AndroidTypedAct;

import tacx.unified.communication.peripherals.Peripheral;

public class PeripheralSelector extends AndroidTypedAct {

    /**
     * Selects the peripheral, which connects it.
     */
    @OnUiThread
    public void act(Peripheral peripheral) {
        peripheral.select();
    }

}
