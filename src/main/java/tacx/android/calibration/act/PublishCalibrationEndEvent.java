/*
 * Turns every act call into a new CalibrationEndEvent on the bus. CalibrationUi runs it when the
 * calibration dialog is cancelled or the calibration fragment becomes inactive.
 */
package tacx.android.calibration.act;

import com.squareup.otto.Bus;

import lormetra.rs.when.robo.act.PublishEvent;

import javax.inject.Inject;

import tacx.android.calibration.event.CalibrationEndEvent;

/**
 * Posts a CalibrationEndEvent, whatever it acts on.
 */
public class PublishCalibrationEndEvent extends PublishEvent {

    @Inject
    public PublishCalibrationEndEvent(Bus bus) {
        super(bus, false, false, CalibrationEndEvent.class);
    }

    @Override
    public void act(Object... things) {
        post(new CalibrationEndEvent());
    }
}
