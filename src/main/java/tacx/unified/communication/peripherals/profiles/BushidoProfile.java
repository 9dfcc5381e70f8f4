/*
 * Turns ANT messages from one trainer device type into speed, cadence, power, distance, version,
 * serial and alarm events, and drives its calibration cycle. The antBytes decoder turns each
 * received payload into one of the registered message classes, and onAntReceived dispatches on
 * that class. Calibration state lives in currentState, lastCalibrationState and a single timeout
 * timer. startCalibration arms the flags, and speed messages then send commands to the brake.
 * Brake status messages move the cycle through accelerate, decelerate, done and the friction
 * value. endCalibration, handleDone and onDisconnected each cancel and null the timer.
 */
package tacx.unified.communication.peripherals.profiles;

import lormetra.rs.antbytes.AntBytes;
import lormetra.rs.antbytes.AntBytesImpl;
import lormetra.rs.le.LeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import javax.annotation.Nonnull;

import tacx.unified.InstanceManager;
import tacx.unified.communication.CalibrationState;
import tacx.unified.communication.ant.RemoteDeviceWrapper;
import tacx.unified.communication.datamessages.bushido.AlarmFlags;
import tacx.unified.communication.datamessages.bushido.ApplicationData;
import tacx.unified.communication.datamessages.bushido.ApplicationDataCommand;
import tacx.unified.communication.datamessages.bushido.BrakeStatus;
import tacx.unified.communication.datamessages.bushido.BushidoCalibrationStatus;
import tacx.unified.communication.datamessages.bushido.BushidoSoftwareVersion;
import tacx.unified.communication.datamessages.bushido.CalibrationCommand;
import tacx.unified.communication.datamessages.bushido.Distance;
import tacx.unified.communication.datamessages.bushido.PowerAndForce;
import tacx.unified.communication.datamessages.bushido.SetCalibrationCommand;
import tacx.unified.communication.datamessages.bushido.SetForce;
import tacx.unified.communication.datamessages.bushido.SpeedAndCadence;
import tacx.unified.communication.firmware.Version;
import tacx.unified.communication.peripherals.Accessor;
import tacx.unified.communication.peripherals.BushidoAccessor;
import tacx.unified.communication.peripherals.Capability;
import tacx.unified.communication.peripherals.ConnectionType;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.communication.peripherals.PeripheralImpl;
import tacx.unified.event.CalibrationEvent;
import tacx.unified.event.DistanceEvent;
import tacx.unified.event.PeripheralErrorEvent;
import tacx.unified.event.ResistanceChangedEvent;
import tacx.unified.event.error.ErrorIcon;
import tacx.unified.event.error.IconColor;
import tacx.unified.event.rpm.RpmEvent;
import tacx.unified.event.speed.SpeedEvent;
import tacx.unified.event.watt.WattEvent;

public class BushidoProfile implements AntProfile {


    /**
     * Replaced each time a decelerate status arrives, but only the task that is current when
     * calibrationTimer is created gets scheduled.
     */
    private TimerTask calibrationTask;
    /**
     * Null means no timeout is pending; a non-null value blocks a second timer from being
     * scheduled.
     */
    private Timer calibrationTimer;

    /**
     * Flags for one calibration run: calibrationActive lets handleCalibration act on brake status;
     * calibrationRequested keeps START_CALIBRATION being sent on each moving speed message until
     * the brake reports accelerating; calibrationStarted records that it was sent;
     * calibrationValueRequested keeps REQUEST_FRICTION pending until a send succeeds.
     */
    public class State {
        boolean calibrationActive = false;
        boolean calibrationStarted = false;
        boolean calibrationValueRequested = false;
        boolean calibrationRequested = false;
    }

    private State currentState = new State();
    /**
     * Kept so the accelerate prompt can show the latest measured speed; starts at 0.0 so it is
     * never null before the first speed message.
     */
    @Nonnull
    private SpeedEvent lastSpeedEvent = new SpeedEvent(0.0);

    /**
     * Raw friction value from the brake, stored before normalization.
     */
    int lastCalibrationValue = 0;

    /**
     * Mirrors the last state pushed through updateCalibrationState; handleCalibration reads it to
     * tell a finished run from a fresh one.
     */
    CalibrationState lastCalibrationState = CalibrationState.NOT_ACTIVE;
    private final PeripheralImpl peripheral;
    private final AntBytes antBytes;

    public BushidoProfile(PeripheralImpl peripheral) {
        this.peripheral = peripheral;
        // The decoder only recognizes the classes registered below; for any other payload,
        // onAntReceived falls through every instanceof branch.
        this.antBytes  = new AntBytesImpl();
        this.antBytes.register(SpeedAndCadence.class);
        this.antBytes.register(PowerAndForce.class);
        this.antBytes.register(BrakeStatus.class);
        this.antBytes.register(Distance.class);
        this.antBytes.register(BushidoSoftwareVersion.class);
        this.antBytes.register(ApplicationData.class);
        this.antBytes.register(ApplicationDataCommand.class);
        this.antBytes.register(AlarmFlags.class);
    }



    /**
     * Sending nothing to the brake here is deliberate; the command goes out from onAntReceived
     * once the wheel is turning.
     */
    public void startCalibration() {
        currentState.calibrationActive = true;
        currentState.calibrationRequested = true;
        currentState.calibrationValueRequested = false;
        currentState.calibrationStarted = false;
        // This also resets lastCalibrationState, so no state from an earlier run carries over.
        updateCalibrationState(CalibrationState.NOT_ACTIVE);
        peripheral.sendEvent(new CalibrationEvent(peripheral.getCalibrationText("calibration_start_cycling"), CalibrationEvent.Action.ACCELERATE), this);
    }

    /**
     * With calibrationActive false, handleCalibration ignores further brake status, and cancelling
     * the timer stops a pending handleDone.
     */
    public void endCalibration() {
        currentState.calibrationActive = false;
        this.currentState.calibrationValueRequested = false;
        if (calibrationTimer != null) {
            calibrationTimer.cancel();
            calibrationTimer = null;
        }
    }


    private boolean sendCalibration() {
        SetCalibrationCommand cc = new SetCalibrationCommand();
        cc.setCalibrationCommand(CalibrationCommand.START_CALIBRATION);

        return peripheral.sendAntAcknowledge(peripheral.getDeviceType(), cc, true);
    }

    private boolean requestCalibrationValue() {
        SetCalibrationCommand cc = new SetCalibrationCommand();
        cc.setCalibrationCommand(CalibrationCommand.REQUEST_FRICTION);

        return peripheral.sendAntAcknowledge(peripheral.getDeviceType(), cc, true);
    }


    /**
     * The ApplicationDataCommand with subpage 2 is re-sent on every ApplicationData message until
     * an APPLICATION version is set, which handleSoftwareMessage does once a
     * BushidoSoftwareVersion arrives.
     */
    private void handleSerialNumberMessage(ApplicationData data) {
        peripheral.setSerial(data.serial());
        if (peripheral.getVersion(Version.Type.APPLICATION) == null) {
            ApplicationDataCommand adc = new ApplicationDataCommand();
            adc.subpage = 2;

           peripheral.sendAntAcknowledge(peripheral.getDeviceType(), adc, true);
        }
    }

    private void handleSoftwareMessage(BushidoSoftwareVersion data) {
        Version v = new Version(data.mayor, data.minor, data.build, Version.Type.APPLICATION);

        peripheral.setVersion(v);
    }

    @Override
    public void onAntReceived(int deviceType, @Nonnull byte[] data) {

        // Payloads for any device type other than 81 are dropped before decoding.
        if( deviceType != 81) {
            return;
        }

        Object o = antBytes.fromAntBytes(data);

        if (o instanceof SpeedAndCadence) {

            // The raw speed is divided by 36.0, so a raw value of 360 gives a SpeedEvent of 10.0.
            lastSpeedEvent = new SpeedEvent(((SpeedAndCadence)o).speed/36.0);
            peripheral.sendEvent(lastSpeedEvent, this);
            peripheral.sendEvent(new RpmEvent(((SpeedAndCadence) o).cadence), this);

            // Because calibrationRequested is cleared only by an accelerate status,
            // START_CALIBRATION is re-sent on every speed message with nonzero speed until the
            // brake reacts.
            if(currentState.calibrationRequested &&((SpeedAndCadence)o).speed > 0) {
                sendCalibration();
                currentState.calibrationStarted = true;
            }

            if(currentState.calibrationValueRequested && ((SpeedAndCadence)o).speed > 0) {
                // The flag stays set when the send fails, so the request is retried on the next
                // moving speed message.
                currentState.calibrationValueRequested = !requestCalibrationValue();
            }

        } else if (o instanceof PowerAndForce) {
            peripheral.sendEvent(new WattEvent(((PowerAndForce) o).power), this);
        } else if (o instanceof BrakeStatus) {
            BrakeStatus brakeStatus = (BrakeStatus) o;
            System.out.println("brakeStatus: " + LeUtil.bytesToHexString(data));
            handleCalibration(brakeStatus);
        } else if(o instanceof Distance){
           peripheral.sendEvent(new DistanceEvent(((Distance) o).distance), this);
        } else if(o instanceof ApplicationData) {

            ApplicationData applicationData = (ApplicationData)o;

            handleSerialNumberMessage(applicationData);

        } else if (o instanceof BushidoSoftwareVersion) {
            BushidoSoftwareVersion sw = (BushidoSoftwareVersion) o;
            handleSoftwareMessage(sw);
        } else if(o instanceof AlarmFlags) {
            AlarmFlags af = (AlarmFlags)o;

            // Temperature level 3 shows orange, 4 or more shows red, and anything lower shows as
            // correct.
            if(af.overTemperature == 3) {
                peripheral.sendError(ErrorIcon.TEMPERATURE, IconColor.ORANGE);
            } else if (af.overTemperature >= 4) {
                peripheral.sendError(ErrorIcon.TEMPERATURE, IconColor.RED);
            } else {
                peripheral.sendError(ErrorIcon.TEMPERATURE, IconColor.CORRECT);
            }

            // Over-voltage wins when both flags are 1; each branch also clears the opposite icon
            // so only one voltage alarm is shown.
            if (af.overVoltage == 1) {
                peripheral.sendError(ErrorIcon.OVER_VOLTAGE, IconColor.RED);
                peripheral.sendError(ErrorIcon.UNDER_VOLTAGE, IconColor.CORRECT);
            } else if (af.underVoltage == 1) {
                peripheral.sendError(ErrorIcon.UNDER_VOLTAGE, IconColor.RED);
                peripheral.sendError(ErrorIcon.OVER_VOLTAGE, IconColor.CORRECT);
            } else {
                peripheral.sendError(ErrorIcon.UNDER_VOLTAGE, IconColor.CORRECT);
                peripheral.sendError(ErrorIcon.OVER_VOLTAGE, IconColor.CORRECT);
            }

            // A null alarm level is treated like any other non-NOALARM level. The unknown-error
            // event is sent only when no specific flag explains the alarm.
            if(af.getAlarmLevel() != null && af.getAlarmLevel().equals(AlarmFlags.AlarmLevel.BMM_NOALARM)) {
                peripheral.sendEvent(new PeripheralErrorEvent(PeripheralErrorEvent.Error.NONE), this);
            } else {
                if(af.overVoltage == 0 && af.underVoltage == 0 && af.overTemperature == 0) {
                    peripheral.sendEvent(new PeripheralErrorEvent(PeripheralErrorEvent.Error.UNKOWN), this);
                }
            }
        }
    }

    private void updateCalibrationState(CalibrationState state) {
        this.lastCalibrationState = state;
        peripheral.updateCalibrationState(state);
    }

    /**
     * Status codes not known to BushidoCalibrationStatus are ignored, as is everything received
     * while no calibration is active.
     */
    private void handleCalibration(BrakeStatus brakeStatus) {
        BushidoCalibrationStatus status = BushidoCalibrationStatus.getStatus(brakeStatus.calibrationStatus);

        if (status == null) {
            return;
        }

        if( ! currentState.calibrationActive) {
            return;
        }

        switch (status) {
            case WCAL_OFF:
                // An OFF status right after DONE means the brake has finished, so the friction
                // value is requested next. Before the start command has been sent, OFF instead
                // repeats the prompt to start cycling.
                if(lastCalibrationState == CalibrationState.DONE) {
                    updateCalibrationState(CalibrationState.VALUE_AVAILABLE);
                    currentState.calibrationValueRequested = true;
                } else {
                    if(!currentState.calibrationStarted) {
                        updateCalibrationState(CalibrationState.NOT_ACTIVE);
                        peripheral.sendEvent(new CalibrationEvent(peripheral.getCalibrationText("calibration_start_cycling"), CalibrationEvent.Action.ACCELERATE), this);
                    }
                }
                break;
            case WCAL_START_CYCLING:
            case WCAL_ACCELERATE: {
                this.updateCalibrationState(CalibrationState.ACCELERATE);
                peripheral.sendEvent(new CalibrationEvent(peripheral.getCalibrationTargetSpeedText("calibration_accelerate", new SpeedEvent(11.111)),
                        peripheral.getCalibrationCurrentSpeedText("calibration_current_speed", lastSpeedEvent),
                        CalibrationEvent.Action.ACCELERATE), this);
                // Stops the START_CALIBRATION resends in onAntReceived now that the brake is
                // running the cycle.
                currentState.calibrationRequested = false;
            }
            break;
            case WCAL_STOP_CYCLING:
            case WCAL_WAIT_DECELLERATE:
            case WCAL_DECELLERATING:
            case WCAL_PROCESS_RESULTS:
                this.updateCalibrationState(CalibrationState.DECELERATE);
                peripheral.sendEvent(new CalibrationEvent(peripheral.getCalibrationText("calibration_decelerate"), CalibrationEvent.Action.DECELERATE), this);

                /*
                   This timer handles the case where we got stuck in the decelerate-loop, with no new friction value.
                   One runs at a time, from the first decelerate status on.
                 */
                calibrationTask = new TimerTask() {
                    @Override
                    public void run() {
                        handleDone();
                    }
                };
                // The first decelerate status starts the timeout. Later decelerate statuses leave
                // it running, so the timeout counts from the first one. A cancelled Timer cannot
                // be reused, which is why it is always nulled after cancel.
                if (calibrationTimer == null) {
                    calibrationTimer = new Timer();
                    calibrationTimer.schedule(calibrationTask, InstanceManager.configurationValues().getBushidoCalibrationTimeout());
                }
            break;
            case WCAL_SHOW_DATA:
            case WCAL_END_CAL:
            case WCAL_FINISHED:
                handleDone();
            break;

            case WCAL_FRICTION_VALUE:

                // A friction value is accepted only once the cycle is done, and a zero value is
                // skipped. Accepting one ends the run, so later brake status is ignored.
                if (brakeStatus.calibrationValue != 0 && (lastCalibrationState == CalibrationState.DONE || lastCalibrationState == CalibrationState.VALUE_AVAILABLE) ) {
                    currentState.calibrationActive = false;
                    currentState.calibrationStarted = false;

                    lastCalibrationValue = brakeStatus.calibrationValue;

                    peripheral.sendEvent(new CalibrationEvent(  peripheral.normalizeCalibrationValue(brakeStatus.calibrationValue)), this);
                }
                break;

            case WCAL_ERROR: {
                this.updateCalibrationState(CalibrationState.ERROR);
                peripheral.sendEvent(new CalibrationEvent(peripheral.getCalibrationText("calibration_error")), this);
            }
            break;
        }
    }

    /**
     * Reached from the brake status or from the timer thread. Cancelling the timer here stops a
     * timeout that is still pending after the brake has reported completion.
     */
    private void handleDone() {
        this.updateCalibrationState(CalibrationState.DONE);
        peripheral.sendEvent(new CalibrationEvent(peripheral.getCalibrationText("calibration_resume")), this);

        if (calibrationTimer != null) {
            calibrationTimer.cancel();
            calibrationTimer = null;
        }
    }


    /**
     * The ResistanceChangedEvent is sent only when sendAntAcknowledge reports success. The log
     * line is written only when a log manager exists.
     */
    public void changeResistance(int resistance) {

        SetForce sf = new SetForce(resistance);

        boolean success  = peripheral.sendAntAcknowledge(peripheral.getDeviceType(), sf, false);

        if (InstanceManager.logManager() != null) InstanceManager.logManager().log("writing setForce " + resistance + " success " + success);
        if(success) {
            peripheral.sendEvent(new ResistanceChangedEvent(resistance), this);
        }
    }


    /**
     * Both completeness checks report true unconditionally because no pages are tracked.
     */
    @Override
    public boolean allRequiredPagesRead() {
        return true;
    }

    @Override
    public boolean everyThingUpdated() {
        return true;
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onDisconnected() {
        // This resets the calibration flags and any pending timeout. lastCalibrationState and
        // lastCalibrationValue are kept.
        currentState = new State();
        if (calibrationTimer != null) {
            calibrationTimer.cancel();
            calibrationTimer = null;
        }
    }

    /**
     * Builds the capability array afresh on every call and does a linear search in it.
     */
    @Override
    public boolean hasCapabilityEnabled(Capability capability) {
        return Arrays.asList(getCapabilities()).contains(capability);
    }

    public Capability[] getCapabilities() {
        // Over ANT the list leaves out UPDATABLE; any other connection type includes it.
        if(peripheral.getConnectionType().equals(ConnectionType.ANT)) {
            return new Capability[] {Capability.SET_FORCE, Capability.GET_SPEED, Capability.GET_WATT, Capability.GET_RPM, Capability.CALIBRATE, Capability.CYCLING};
        } else {
            return new Capability[] {Capability.SET_FORCE, Capability.GET_SPEED, Capability.GET_WATT, Capability.GET_RPM, Capability.CALIBRATE, Capability.UPDATABLE, Capability.CYCLING};
        }
    }

    @Override
    public Accessor createAccessor(FECProfile fecProfile, TacxSpecificProfile tacxSpecificProfile) {
        return new BushidoAccessor(getPeripheral(), this, fecProfile, tacxSpecificProfile);
    }


    @Override
    public Peripheral getPeripheral() {
        return peripheral;
    }

    @Override
    public void addDelegate(PeripheralProfileDelegate peripheralProfileDelegate) {

    }

    @Override
    public void removeDelegate(PeripheralProfileDelegate peripheralProfileDelegate) {

    }

    @Override
    public ArrayList<Version.Type> supportVersionTypes() {
        // A new list is returned each call, so callers may modify it.
        ArrayList<Version.Type> versionTypes = new ArrayList<>();
        versionTypes.add(Version.Type.DFU_NORDIC_APPLICATION);
        versionTypes.add(Version.Type.APPLICATION);
        return versionTypes;
    }

    @Override
    public boolean isSupported() {
        // Returns false when either the peripheral or its remote device wrapper is null; otherwise
        // the wrapper decides for this device type.
        PeripheralImpl peripheral = (PeripheralImpl) getPeripheral();
        if (peripheral == null) { return false; }

        RemoteDeviceWrapper remoteDeviceWrapper = peripheral.getRemoteDeviceWrapper();
        if (remoteDeviceWrapper == null) { return false; }

        return remoteDeviceWrapper.isSupported(peripheral.getDeviceType());
    }

}
