/*
 * Declares the calibration screen's rules once, when logic runs. A request for the section opens
 * the screen together with the explanatory dialog. Affirming that dialog starts the spindown, and
 * cancelling it or leaving the fragment ends the spindown. The manager's could-not-start event and
 * the help button each open a dialog. Start and end reach the calibration manager only as bus
 * events.
 */
package tacx.android.calibration.logic;

import lormetra.rs.when.W;
import lormetra.rs.when.logic.AbstractLogic;
import lormetra.rs.when.robo.condition.Clicked;
import lormetra.rs.when.robo.condition.NotActive;

import javax.inject.Inject;

import tacx.android.calibration.R;
import tacx.android.calibration.act.PublishCalibrationEndEvent;
import tacx.android.calibration.act.PublishCalibrationStartEvent;
import tacx.android.calibration.condition.unified.CalibrationCouldNotStartEventPublished;
import tacx.android.calibration.data.dialog.Calibration;
import tacx.android.calibration.data.dialog.CalibrationHelp;
import tacx.android.core.act.ChangeSection;
import tacx.android.core.act.dialog.ShowDialog;
import tacx.android.core.condition.TitleOfRequestedSection;
import tacx.android.core.condition.dialog.AffirmDialog;
import tacx.android.core.condition.dialog.CancelDialog;
import tacx.android.devices.condition.unified.BrakeConnected;
import tacx.unified.communication.dialogs.DialogType;

/**
 * Rules for the calibration screen: opening it, starting and ending the spindown, and its help.
 */
public class CalibrationUi extends AbstractLogic {

    @Inject
    TitleOfRequestedSection titleOfRequestedSection;
    @Inject
    BrakeConnected brakeConnected;
    @Inject
    ChangeSection changeSection;
    @Inject
    ShowDialog showDialog;
    @Inject
    Calibration calibrationDialog;
    @Inject
    CalibrationHelp calibrationHelp;
    @Inject
    AffirmDialog ok;
    @Inject
    CancelDialog canceled;
    @Inject
    Clicked clicked;
    @Inject
    NotActive notActive;
    @Inject
    PublishCalibrationStartEvent startCalibration;
    @Inject
    PublishCalibrationEndEvent endCalibration;
    @Inject
    CalibrationCouldNotStartEventPublished calibrationCouldNotStartEventPublished;

    @Override
    public void logic() {
        // The section opens here, and only with a connected brake (DevicesUi shows the
        // not-connected dialog otherwise); the dialog explains the spindown before it starts.
        W.hen(R.string.section_Calibration).is(titleOfRequestedSection).and(brakeConnected)
                .then(changeSection).and(showDialog).withOnly(calibrationDialog);
        // The screen's start button reuses the same dialog, so a retry is explained and confirmed
        // the same way.
        W.hen(R.id.calibration_start).is(clicked).then(showDialog).withOnly(calibrationDialog);

        // Within these rules, this is the only place the start event is posted.
        W.hen(calibrationDialog).is(ok).then(startCalibration);
        // Cancelling ends a calibration that is still running.
        W.hen(calibrationDialog).is(canceled).then(endCalibration);
        // Leaving the calibration fragment also ends the calibration, so it does not keep running
        // without its screen.
        W.hen(tacx.android.calibration.fragment.Calibration.class).is(notActive).then(endCalibration);

        // The could-not-start case uses the shared CALIBRATION_NOT_POSSIBLE dialog type rather
        // than a dialog class of this module.
        W.hen(calibrationCouldNotStartEventPublished).then(showDialog).withOnly(DialogType.CALIBRATION_NOT_POSSIBLE);
        // Help opens only on request. The fragment decides when the help button is visible.
        W.hen(R.id.calibration_help).is(clicked).then(showDialog).withOnly(calibrationHelp);
    }
}
