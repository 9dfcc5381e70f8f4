/*
 * Action that hands the given peripheral to the injected firmware manager to request the firmware
 * changes for it.
 */
package tacx.android.utility.act;

import lormetra.rs.when.TypedAct;

import javax.inject.Inject;

import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.utility.firmware.FirmwareManager;

public class GetChangesFirmware extends TypedAct {
    @Inject
    FirmwareManager firmwareManager;

    public void act(Peripheral p) {
        firmwareManager.getChanges(p);
    }
}
