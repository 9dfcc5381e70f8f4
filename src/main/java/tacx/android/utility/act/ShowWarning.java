/*
 * Stateless act that forwards each run to the firmware manager's showWarning.
 * FirmwareDialogRequested then turns the resulting event into a shown dialog.
 */
package tacx.android.utility.act;

import lormetra.rs.when.GeneralAct;

import javax.inject.Inject;

import tacx.unified.utility.firmware.FirmwareManager;

/**
 * Asks the firmware manager for the warning shown before an update of the brake; it comes back
 * as a FirmwareDialogEvent.
 */
public class ShowWarning extends GeneralAct {
    @Inject
    FirmwareManager firmwareManager;

    @Override
    public void act() {
        firmwareManager.showWarning();
    }
}
