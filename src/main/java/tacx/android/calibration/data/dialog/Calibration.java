/*
 * CalibrationUi shows this dialog when the calibration section opens or when its start button is
 * clicked. Affirming the dialog posts the start event, and cancelling it posts the end event.
 */
package tacx.android.calibration.data.dialog;

import android.content.Context;

import com.squareup.otto.Bus;

import javax.inject.Inject;

import tacx.android.calibration.R;
import tacx.android.core.ContentDialog;
import tacx.android.core.annotation.dialog.Main;

/**
 * Explains the spindown before it starts: Start (positive) starts the calibration, Cancel
 * (negative) leaves it. The title is the section's title.
 */
@Main
public class Calibration extends ContentDialog {

    @Inject
    public Calibration(Bus bus, Context context) {
        super(bus);
        setTitleText(context.getString(R.string.section_Calibration));
        setPositiveInt(R.string.calibration_start);
        // Only the Start and Cancel buttons remain.
        showNeutralButton(false);
    }
}
