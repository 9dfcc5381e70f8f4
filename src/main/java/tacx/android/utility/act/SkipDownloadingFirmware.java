/*
 * When run, this stateless act asks the injected firmware manager to cancel downloading. It does
 * nothing else and returns nothing.
 */
package tacx.android.utility.act;

import lormetra.rs.when.GeneralAct;

import javax.inject.Inject;

import tacx.unified.utility.firmware.FirmwareManager;

/**
 * Cancels the firmware downloads that are running; the firmware already loaded stays in use.
 */
public class SkipDownloadingFirmware extends GeneralAct {
    @Inject
    FirmwareManager firmwareManager;

    @Override
    public void act() {
        firmwareManager.cancelDownloading();
    }
}
