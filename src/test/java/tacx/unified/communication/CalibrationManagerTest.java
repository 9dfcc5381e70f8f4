/*
 * Calibrates a Bushido against a scripted session and records everything the calibration manager
 * tells its delegate, in order, in heard. The test first tries calibration with nothing selected,
 * then selects the trainer and waits for its Bushido accessor. It then starts calibration, plays
 * the "Calibrate bushido good" script, and ends calibration once a shown value arrives.
 */
package tacx.unified.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

import lormetra.rs.antbytes.AntBytesImpl;
import lormetra.rs.le.mock.LeSessionController;
import tacx.unified.AppSetup;
import tacx.unified.InstanceManager;
import tacx.unified.communication.bluetooth.mocked.BluetoothMockBluetooth;
import tacx.unified.communication.bluetooth.mocked.MBCalibrate;
import tacx.unified.communication.peripherals.BushidoAccessor;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.communication.util.AntBytesHelper;
import tacx.unified.event.CalibrationEvent;

public class CalibrationManagerTest {

    /**
     * A copy-on-write list because manager callbacks may arrive on other threads while the test
     * reads it.
     */
    final List<String> heard = new CopyOnWriteArrayList<>();

    final CalibrationManagerDelegate listener = new CalibrationManagerDelegate() {
        public void calibrationStarted(Peripheral p) { heard.add("started"); }
        // Only events marked for display add an entry, so the list holds the normalized value and
        // no intermediate events.
        public void calibrationEventOccurred(Peripheral p, CalibrationEvent e) { if (e.showValue) heard.add("value " + e.normalizedValue); }
        public void calibrationEnded(Peripheral p) { heard.add("ended"); }
        public void calibrationStatusUpdate(Peripheral p, CalibrationState state) {
            if (!heard.contains(state.name())) heard.add(state.name()); // the states reached, in order
        }
        public void calibrationCannotStart(Peripheral p) { heard.add("cannot start"); }
    };

    @Test
    public void aBushidoCalibratesToItsFrictionValue() throws Exception {
        // The returned controller is the one whose scripts are started by name below.
        LeSessionController session = AppSetup.bluetooth(new MBCalibrate().getSession(
                BluetoothMockBluetooth.getBushidoAndHrSessionObject(), new AntBytesHelper(new AntBytesImpl())));
        InstanceManager.calibrationManager().addDelegate(listener);
        // Before any trainer is selected startCalibration returns false, and the delegate hears
        // "cannot start" and NOT_ACTIVE, the first two expected entries.
        assertEquals(false, InstanceManager.calibrationManager().startCalibration());
        Peripheral bushido = AppSetup.named("Tacx Bushido");
        bushido.select();
        // The trainer's own accessor comes once it has chosen its profile, just after ready.
        AppSetup.await(() -> bushido.getUnsafeAccessor() instanceof BushidoAccessor ? true : null);
        assertTrue(InstanceManager.calibrationManager().startCalibration());
        // The script plays only after calibration has started, so its status updates reach an
        // active calibration.
        session.startSession("Calibrate bushido good");
        // Waits for the first shown value rather than for DONE, since the value arrives after DONE
        // and VALUE_AVAILABLE.
        AppSetup.await(() -> heard.stream().anyMatch(s -> s.startsWith("value")) ? true : null);
        assertTrue(InstanceManager.calibrationManager().endCalibration());
        // Each state appears once even if reported repeatedly, because the status callback skips
        // names already heard. "ended" comes last because endCalibration is called only after the
        // value.
        assertEquals("[cannot start, NOT_ACTIVE, started, ACCELERATE, DECELERATE, DONE, VALUE_AVAILABLE, value 0.5, ended]", heard.toString());
    }
}
