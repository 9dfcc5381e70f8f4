/*
 * Turns every act call into a new CalibrationStartEvent on the bus. CalibrationUi runs it only
 * when the calibration dialog is affirmed, so the spindown always follows its explanation.
 */
package tacx.android.calibration.act;

import com.squareup.otto.Bus;

import lormetra.rs.when.robo.act.PublishEvent;

import javax.inject.Inject;

import tacx.android.calibration.event.CalibrationStartEvent;

/**
 * Posts a CalibrationStartEvent, whatever it acts on.
 */
public class PublishCalibrationStartEvent extends PublishEvent {

    @Inject
    public PublishCalibrationStartEvent(Bus bus) {
        super(bus, false, false, CalibrationStartEvent.class);
    }

    @Override
    public void act(Object... things) {
        post(new CalibrationStartEvent());
    }
}
