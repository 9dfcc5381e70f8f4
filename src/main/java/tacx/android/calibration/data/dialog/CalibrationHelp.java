/*
 * CalibrationUi opens this help dialog from the calibration help button. The Title annotation,
 * left at 0, takes the title from the dialog_<class>_title string.
 */
package tacx.android.calibration.data.dialog;

import com.squareup.otto.Bus;

import javax.inject.Inject;

import tacx.android.core.ContentDialog;
import tacx.android.core.annotation.dialog.Title;

/**
 * Shows how to fix a brake that is too loose or too tight (its layout holds the calibration help
 * view); closed with OK.
 */
@Title
public class CalibrationHelp extends ContentDialog {

    @Inject
    public CalibrationHelp(Bus bus) {
        super(bus);
        showNegativeButton(false);
        showPositiveButton(false);
    }
}
