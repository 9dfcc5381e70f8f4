/*
 * Wires up calibration. Every report from the calibration manager condition goes to the singleton
 * PublishCalibrationState for posting. Every brake connect or disconnect refreshes the drawer's
 * Calibration item against the brake's capabilities.
 */
package tacx.android.calibration.logic;

import lormetra.rs.when.W;
import lormetra.rs.when.logic.AbstractLogic;

import javax.inject.Inject;

import tacx.android.calibration.act.PublishCalibrationState;
import tacx.android.calibration.annotation.Calibration;
import tacx.android.calibration.condition.unified.CalibrationManagerCondition;
import tacx.android.core.act.UpdateCapabilityMenu;
import tacx.android.core.data.menu.MenuComponent;
import tacx.android.devices.condition.BrakeConnectionEventChanged;
import tacx.android.devices.data.ConnectionState;
import tacx.unified.communication.peripherals.Capability;

/**
 * Passes the calibration manager's reports on to the bus and enables the Calibration section
 * only for a brake that can calibrate.
 */
public class CalibrationEvents extends AbstractLogic {

    @Inject
    CalibrationManagerCondition calibrationManagerCondition;

    @Inject
    PublishCalibrationState publishCalibrationState;

    @Inject
    BrakeConnectionEventChanged brakeConnectionState;

    @Inject
    UpdateCapabilityMenu updateCapabilityMenu;

    @Inject
    @Calibration
    MenuComponent calibrationComponent;

    @Override
    public void logic() {
        // Without this rule, the fragment and the other subscribers would never see the manager's
        // instructions, results or could-not-start events.
        W.hen(calibrationManagerCondition).then(publishCalibrationState);

        // The rule reacts to both connection states, so the menu follows the brake in both
        // directions. withOnly limits the update to the Calibration component and the CALIBRATE
        // capability.
        W.hen(ConnectionState.CONNECTED).or(ConnectionState.DISCONNECTED).is(brakeConnectionState)
                .then(updateCapabilityMenu).withOnly(calibrationComponent, Capability.CALIBRATE);
    }
}
