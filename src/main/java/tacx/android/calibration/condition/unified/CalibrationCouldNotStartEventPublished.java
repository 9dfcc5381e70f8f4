/*
 * Bridges the bus and the rules. When injected, this singleton registers itself with the bus and
 * forwards each CalibrationCouldNotStartEvent as a condition event. CalibrationUi answers that
 * event with the calibration-not-possible dialog.
 */
package tacx.android.calibration.condition.unified;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import lormetra.rs.when.BasePushCondition;

import javax.inject.Inject;
import javax.inject.Singleton;

import tacx.android.calibration.event.CalibrationCouldNotStartEvent;

/**
 * Met when a CalibrationCouldNotStartEvent is posted.
 */
@Singleton
public class CalibrationCouldNotStartEventPublished extends BasePushCondition {

    @Inject
    public CalibrationCouldNotStartEventPublished(Bus bus) {
        bus.register(this);
    }

    @Subscribe
    public void onCalibrationCouldNotStart(CalibrationCouldNotStartEvent event) {
        event(event);
    }
}
