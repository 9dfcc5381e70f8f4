/*
 * Singleton action that asks the injected firmware manager to cancel the firmware work for the
 * peripheral it is given.
 */
package tacx.android.utility.act;

import com.google.inject.Inject;

import lormetra.rs.when.TypedAct;

import javax.inject.Singleton;

import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.utility.firmware.FirmwareManager;

@Singleton
public class CancelFirmwareUpdate extends TypedAct {
    @Inject
    FirmwareManager firmwareManager;

    public void act(Peripheral p) {
        firmwareManager.cancelFirmware(p);
    }
}
