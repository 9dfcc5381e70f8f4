/*
 * Uses the same button setup as DeviceHelp, leaving only the neutral button, whose press the Ok
 * event reports. setShowCheckbox(true) adds the checkbox that DeviceHelp lacks.
 */
package tacx.android.devices.data.dialog;

import com.squareup.otto.Bus;

import javax.inject.Inject;

import tacx.android.core.ContentDialog;
import tacx.android.core.annotation.dialog.Main;
import tacx.android.core.annotation.dialog.Title;

/**
 * Tells that a trainer now serves as virtual trainer, with a do-not-show-again checkbox; closed with OK.
 */
@Title
@Main
public class VirtualTrainerConnected extends ContentDialog {

    @Inject
    public VirtualTrainerConnected(Bus bus) {
        super(bus);
        showNegativeButton(false);
        showPositiveButton(false);
        setShowCheckbox(true);
    }
}
