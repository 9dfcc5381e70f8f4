/*
 * When run, this act has the injected firmware manager load its default firmware. It keeps no
 * state of its own and returns nothing.
 */
package tacx.android.utility.act;

import lormetra.rs.when.GeneralAct;

import javax.inject.Inject;

import tacx.unified.utility.firmware.FirmwareManager;

/**
 * Loads the latest firmware the app has, when it was opened without a firmware file.
 */
public class LoadFirmware extends GeneralAct {
    @Inject
    FirmwareManager firmwareManager;

    @Override
    public void act() {
        firmwareManager.loadDefaultFirmware();
    }
}
