/*
 * CalibrationEvents feeds this one shared publisher with every report from the calibration manager
 * condition, and it posts those reports on the bus. It declares the three types it may post. It is
 * also an Otto producer, so a subscriber that registers late still gets the latest
 * CalibrationEvent. Because it is a singleton, every place that injects it shares that last value.
 */
package tacx.android.calibration.act;

import com.squareup.otto.Bus;
import com.squareup.otto.Produce;

import lormetra.rs.when.robo.act.PublishEvent;

import javax.inject.Inject;
import javax.inject.Singleton;

import tacx.android.calibration.event.CalibrationCouldNotStartEvent;
import tacx.unified.communication.CalibrationState;
import tacx.unified.event.CalibrationEvent;

/**
 * Posts what the calibration manager reports: calibration events (instructions and the result),
 * calibration states and could-not-start events.
 */
@Singleton
public class PublishCalibrationState extends PublishEvent {

    @Inject
    public PublishCalibrationState(Bus bus) {
        super(bus, true, true, CalibrationEvent.class, CalibrationState.class, CalibrationCouldNotStartEvent.class);
    }

    /**
     * A view that registers later, such as the help in a dialog, gets the last calibration event.
     */
    @Produce
    public CalibrationEvent lastCalibrationEvent() {
        // Null is the fallback used when no CalibrationEvent has been kept yet.
        return getLastValue(CalibrationEvent.class, null);
    }
}
