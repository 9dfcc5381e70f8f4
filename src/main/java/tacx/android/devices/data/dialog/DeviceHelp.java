/*
 * The constructor hides the negative and positive buttons, so only the neutral button stays
 * visible. A press on it is what the Ok event reports.
 */
package tacx.android.devices.data.dialog;

import com.squareup.otto.Bus;

import javax.inject.Inject;

import tacx.android.core.ContentDialog;
import tacx.android.core.annotation.dialog.Main;
import tacx.android.core.annotation.dialog.Title;

/**
 * How to find and connect a trainer; closed with OK.
 */
@Title
@Main
public class DeviceHelp extends ContentDialog {

    @Inject
    public DeviceHelp(Bus bus) {
        super(bus);
        showNegativeButton(false);
        showPositiveButton(false);
    }
}
