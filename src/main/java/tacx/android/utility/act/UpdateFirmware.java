/*
 * Action that asks the injected firmware manager to update the firmware of the peripheral it is
 * given.
 */
package tacx.android.utility.act;

import lormetra.rs.when.TypedAct;

import javax.inject.Inject;

import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.utility.firmware.FirmwareManager;

public class UpdateFirmware extends TypedAct {
    @Inject
    FirmwareManager firmwareManager;

    public void act(Peripheral p) {
        firmwareManager.updateFirmware(p);
    }
}
