/*
 * Connects calibration between the Otto bus and the calibration manager. Start and end events
 * posted on the bus are passed to the manager's startCalibration and endCalibration. The manager's
 * delegate callbacks are turned back into pushed condition events through event(). Both links are
 * set up in the constructor, so the singleton is wired into the bus and into the manager as soon
 * as it is injected.
 */
package tacx.android.calibration.condition.unified;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import lormetra.rs.when.BasePushCondition;

import javax.inject.Inject;
import javax.inject.Singleton;

import tacx.android.calibration.event.CalibrationCouldNotStartEvent;
import tacx.android.calibration.event.CalibrationEndEvent;
import tacx.android.calibration.event.CalibrationStartEvent;
import tacx.unified.InstanceManager;
import tacx.unified.communication.CalibrationManagerDelegate;
import tacx.unified.communication.CalibrationState;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.event.CalibrationEvent;

@Singleton
public class CalibrationManagerCondition extends BasePushCondition implements CalibrationManagerDelegate {
    Bus bus;

    @SuppressWarnings("unused")
    @Inject
    public CalibrationManagerCondition(Bus bus, InstanceManager instanceManager) {
        this.bus = bus;
        // Registering on the bus is what lets the two @Subscribe methods below receive start and
        // end requests.
        bus.register(this);
        // Adding this object as a delegate routes the manager's callbacks into the methods below.
        // The manager is reached through the static accessor.
        InstanceManager.calibrationManager().addDelegate(this);
    }

    @Subscribe
    public void onStartCalibration(CalibrationStartEvent ce) {
        InstanceManager.calibrationManager().startCalibration();
    }

    @Subscribe
    public void onEndCalibration(CalibrationEndEvent ce) {
        InstanceManager.calibrationManager().endCalibration();
    }

    @Override
    public void calibrationStarted(Peripheral peripheral) {
        // unused
    }

    @Override
    public void calibrationCannotStart(Peripheral peripheral) {
        // The cannot-start callback carries no payload of its own, so a fresh marker event is
        // pushed in its place.
        event(new CalibrationCouldNotStartEvent());
    }

    @Override
    public void calibrationEventOccurred(Peripheral peripheral, CalibrationEvent status) {
        // The manager's event is re-pushed unchanged, and the peripheral argument is dropped.
        // Views such as TacxCalibration and TacxCalibrationHelp react to this CalibrationEvent
        // type on the bus.
        event(status);
    }

    @Override
    public void calibrationEnded(Peripheral peripheral) {
        // unused
    }

    @Override
    public void calibrationStatusUpdate(Peripheral peripheral, CalibrationState calibrationState) {
        event(calibrationState);
    }
}
