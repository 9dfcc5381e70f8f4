/*
 * When run, this act asks the injected firmware manager to update from the cloud. It holds no
 * state, so the same instance can start another download later.
 */
package tacx.android.utility.act;

import lormetra.rs.when.GeneralAct;

import javax.inject.Inject;

import tacx.unified.utility.firmware.FirmwareManager;

/**
 * Starts downloading the latest firmware; the progress comes back as FirmwareDownloadDialogEvents.
 */
public class StartDownloadingFirmware extends GeneralAct {
    @Inject
    FirmwareManager firmwareManager;

    @Override
    public void act() {
        firmwareManager.updateFirmwareFromCloud();
    }
}
