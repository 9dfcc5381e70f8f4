/*
 * Base for brake trainers: it registers the cycling power and speed/cadence Bluetooth services and
 * the bike speed/cadence ANT profile, and it runs calibration as a phase state machine.
 * startCalibration sends the first prompt and sets ACCELERATE_REQUESTED. Each SpeedEvent that
 * passes through sendEvent then reaches onSpeed, which moves through the phases at fixed speed
 * thresholds and sends CalibrationEvent prompts and calibration states on every update. Once the
 * speed passes the send speed, the power service's startCalibration is issued. A CalibrationEvent
 * with showValue resets the phase to NONE, and an ERROR calibration state sets the phase to ERROR.
 */
package tacx.unified.communication.peripherals;

import java.util.UUID;

import tacx.unified.communication.CalibrationState;
import tacx.unified.communication.ant.RemoteDeviceWrapper;
import tacx.unified.communication.bluetooth.BluetoothRemoteDeviceWrapper;
import tacx.unified.communication.peripherals.profiles.BikeSpeedCadenceProfile;
import tacx.unified.communication.peripherals.profiles.CyclingPowerService;
import tacx.unified.communication.peripherals.profiles.CyclingSpeedAndCadenceService;
import tacx.unified.communication.peripherals.profiles.PeripheralProfile;
import tacx.unified.event.BaseEvent;
import tacx.unified.event.CalibrationEvent;
import tacx.unified.event.speed.SpeedEvent;

public abstract class GenericBrakePeripheral extends PeripheralImpl {

    /**
     * Created only in addBluetoothServices; sendStartCalibration and endCalibration dereference
     * it, so they throw NullPointerException if Bluetooth services were never added.
     */
    private CyclingPowerService cyclingPowerService;
    /**
     * While NONE, onSpeed has no matching case and speed updates leave calibration untouched.
     */
    private CalibratePhase calibratePhase = CalibratePhase.NONE;
    protected CyclingSpeedAndCadenceService cyclingSpeedAndCadenceService;
    BikeSpeedCadenceProfile bikeSpeedCadenceProtocol;

    /**
     * onSpeed moves the phase forward in declaration order from ACCELERATE_REQUESTED to
     * WAITING_FOR_RESULT; NONE and ERROR are set only outside onSpeed.
     */
    private enum CalibratePhase {
        NONE,
        ACCELERATE_REQUESTED,
        ACCELERATING,
        CALIBRATION_REQUESTED,
        DECELERATING,
        WAITING_FOR_RESULT,
        ERROR
    }

    private final static double calibrationTargetSpeed = 8.88888888888889;  // 32 km/h
    /**
     * Lower than the target, so the start command goes out while the rider is still speeding up
     * toward the target.
     */
    private final static double calibrationSendSpeed = 7.777777777777778;  // 28 km/h

    public GenericBrakePeripheral(int acquisitionChannelNumber) {
        super(acquisitionChannelNumber);
    }
    public GenericBrakePeripheral(String identifier, String name) {
        super(identifier, name);
    }
    public GenericBrakePeripheral(RemoteDeviceWrapper remoteDevice) {
        super(remoteDevice);
    }

    @Override
    void addBluetoothServices() {
        super.addBluetoothServices();
        // Existing instances are reused, so calling this more than once keeps the same service
        // objects and their state.
        if (cyclingPowerService == null) {
            cyclingPowerService = new CyclingPowerService(this);
        }
        addBluetoothService(cyclingPowerService);
        if (cyclingSpeedAndCadenceService == null) {
            cyclingSpeedAndCadenceService = new CyclingSpeedAndCadenceService(this);
        }
        addBluetoothService(cyclingSpeedAndCadenceService);
    }

    @Override
    void addAntProfiles() {
        super.addAntProfiles();
        if (bikeSpeedCadenceProtocol == null) {
            bikeSpeedCadenceProtocol = new BikeSpeedCadenceProfile(this);
        }
        addAntProfile(bikeSpeedCadenceProtocol);
    }

    /**
     * Plain cast; throws ClassCastException when the current wrapper is not a Bluetooth one.
     */
    BluetoothRemoteDeviceWrapper AntOverBluetoothWrapper() {
        return (BluetoothRemoteDeviceWrapper)remoteDeviceWrapper;
    }

    private void sendStartCalibration() {
        cyclingPowerService.startCalibration();
    }


    public void startCalibration() {
        // The state is reset before the prompt, whose current speed is NaN because no speed has
        // been measured yet.
        updateCalibrationState(CalibrationState.NOT_ACTIVE);
        sendEvent(new CalibrationEvent(getCalibrationTargetSpeedText("calibration_accelerate_satori_lever", new SpeedEvent(calibrationTargetSpeed)), getCalibrationCurrentSpeedText("calibration_current_speed", new SpeedEvent(Double.NaN)), CalibrationEvent.Action.ACCELERATE),null);
        // The phase is set after the prompt is sent, so the CalibrationEvent passing through
        // sendEvent cannot leave it at NONE.
        this.calibratePhase = CalibratePhase.ACCELERATE_REQUESTED;
    }

    public void endCalibration() {
        cyclingPowerService.endCalibration();
    }

    /**
     * The Bluetooth service is checked first and the ANT profile only when no service exists;
     * either way the result is true only if at least one capability is known.
     */
    public boolean areCapabilitiesDiscovered() {
        if (this.cyclingSpeedAndCadenceService != null) {
            return !cyclingSpeedAndCadenceService.getSupportedCapabilities().isEmpty();
        } else if (this.bikeSpeedCadenceProtocol != null) {
            return !bikeSpeedCadenceProtocol.getSupportedCapabilities().isEmpty();
        }
        return false;
    }

    @Override
    public void sendEvent(BaseEvent event, PeripheralProfile protocol) {
        // super runs first so listeners get the event before calibration reacts; prompts sent from
        // onSpeed come back through here as CalibrationEvents and do not call onSpeed again.
        super.sendEvent(event, protocol);
        if (event instanceof SpeedEvent) {
            onSpeed(event.getValue(), (SpeedEvent)event);
        } else if (event instanceof CalibrationEvent) {
            if (((CalibrationEvent)event).showValue) {
                this.calibratePhase = CalibratePhase.NONE;
            }
        }

    }

    @Override
    public void updateCalibrationState(CalibrationState state) {
        super.updateCalibrationState(state);
        // Once ERROR, every later speed update re-reports ERROR until startCalibration or a
        // showValue event changes the phase.
        if (state.equals(CalibrationState.ERROR)) {
            this.calibratePhase = CalibratePhase.ERROR;
        }
    }

    /**
     * Trace in the same units as the constants: in ACCELERATE_REQUESTED, speed 3.0 moves to
     * ACCELERATING; 8.0 exceeds 7.78, so it moves to CALIBRATION_REQUESTED and sends the start;
     * 9.0 exceeds 8.89, so it moves to DECELERATING; 0 moves to WAITING_FOR_RESULT.
     */
    public void onSpeed(double speed, SpeedEvent speedEvent) {
        switch (calibratePhase) {
            case ACCELERATE_REQUESTED:
                // A speed of exactly 0 keeps waiting; the first positive speed starts the
                // accelerate prompts with a live speed.
                if (speed > 0) {
                    updateCalibrationState(CalibrationState.ACCELERATE_SATORI);
                    calibratePhase = CalibratePhase.ACCELERATING;
                    sendEvent(new CalibrationEvent(getCalibrationTargetSpeedText("calibration_accelerate_satori_lever", new SpeedEvent(calibrationTargetSpeed)), getCalibrationCurrentSpeedText("calibration_current_speed", speedEvent), CalibrationEvent.Action.ACCELERATE),null);
                }
                return;
            case ACCELERATING:
                updateCalibrationState(CalibrationState.ACCELERATE_SATORI);
                sendEvent(new CalibrationEvent(getCalibrationTargetSpeedText("calibration_accelerate_satori", new SpeedEvent(calibrationTargetSpeed)), getCalibrationCurrentSpeedText("calibration_current_speed", speedEvent), CalibrationEvent.Action.ACCELERATE),null);
                // The prompt is re-sent on every update so the shown current speed stays fresh;
                // the start command is sent only once because the phase moves on.
                if (speed > calibrationSendSpeed) {
                    calibratePhase = CalibratePhase.CALIBRATION_REQUESTED;
                    sendStartCalibration();
                }
                return;
            case CALIBRATION_REQUESTED:
                updateCalibrationState(CalibrationState.ACCELERATE_SATORI);
                sendEvent(new CalibrationEvent(getCalibrationTargetSpeedText("calibration_accelerate_satori", new SpeedEvent(calibrationTargetSpeed)), getCalibrationCurrentSpeedText("calibration_current_speed", speedEvent), CalibrationEvent.Action.ACCELERATE),null);
                if (speed > calibrationTargetSpeed) {
                    updateCalibrationState(CalibrationState.DECELERATE);
                    sendEvent(new CalibrationEvent(getCalibrationText("calibration_decelerate"), CalibrationEvent.Action.DECELERATE),null);
                    calibratePhase = CalibratePhase.DECELERATING;
                }
                return;
            case DECELERATING:
                updateCalibrationState(CalibrationState.DECELERATE);
                sendEvent(new CalibrationEvent(getCalibrationText("calibration_decelerate"), CalibrationEvent.Action.DECELERATE), null);
                // Only an exact 0 ends deceleration; any positive reading keeps the phase at
                // DECELERATING.
                if (speed == 0) {
                    calibratePhase = CalibratePhase.WAITING_FOR_RESULT;
                }
                return;
            // Stays here, repeating the decelerate prompt, until a showValue CalibrationEvent
            // resets the phase to NONE.
            case WAITING_FOR_RESULT:
                updateCalibrationState(CalibrationState.DECELERATE);
                sendEvent(new CalibrationEvent(getCalibrationText("calibration_decelerate"), CalibrationEvent.Action.DECELERATE), null);
                return;

            case ERROR:
                updateCalibrationState(CalibrationState.ERROR);
                return;
        }
    }

    @Override
    public void onConnected(RemoteDeviceWrapper remoteDeviceWrapper) {
        super.onConnected(remoteDeviceWrapper);
    }

    @Override
    public void onCharacteristicUpdated(RemoteDeviceWrapper remoteDevice, UUID characteristic, byte[] data) {
        super.onCharacteristicUpdated(remoteDevice, characteristic, data);
        if (!this.isConnected()){return;}
    }
}
