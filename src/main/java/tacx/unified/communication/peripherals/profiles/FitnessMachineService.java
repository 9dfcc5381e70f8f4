/*
 * Drives a Bluetooth fitness-machine trainer. It reads the machine's feature flags to decide which
 * capabilities to advertise, subscribes to its status, control-point and bike-data
 * characteristics, and turns incoming notifications into speed, cadence, power and calibration
 * events on the peripheral. Setting a target (power, resistance, simulation, inclination or wheel
 * size) or starting a spin-down calibration becomes one or more control-point writes. Each write
 * is also appended to a FIFO queue, and responses consume that queue from the head. A
 * per-connection State holds control ownership, the active target type, the last values sent and
 * the ranges used for clamping, and it is replaced on disconnect. The expected flow is that
 * onReady reads the feature characteristic, its reply reaches handleFeatures, and handleFeatures
 * then enables the subscriptions.
 */
package tacx.unified.communication.peripherals.profiles;

import lormetra.rs.antbytes.AntBytes;
import lormetra.rs.antbytes.AntBytesImpl;
import lormetra.rs.le.LeDefinedUUIDs;
import lormetra.rs.le.LeUtil;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.UUID;

import javax.annotation.Nonnull;

import tacx.unified.InstanceManager;
import tacx.unified.communication.ant.RemoteDeviceWrapper;
import tacx.unified.communication.bluetooth.BluetoothRemoteDeviceWrapper;
import tacx.unified.communication.datamessages.Sample;
import tacx.unified.communication.datamessages.ftms.ControlLost;
import tacx.unified.communication.datamessages.ftms.FTMSFeature;
import tacx.unified.communication.datamessages.ftms.FTMSResponse;
import tacx.unified.communication.datamessages.ftms.FitnessMachineControlPointProcedure;
import tacx.unified.communication.datamessages.ftms.IndoorBikeData;
import tacx.unified.communication.datamessages.ftms.IndoorBikeSimulationParametersChanged;
import tacx.unified.communication.datamessages.ftms.RequestControl;
import tacx.unified.communication.datamessages.ftms.Reset;
import tacx.unified.communication.datamessages.ftms.SetIndoorBikeSimulationParameters;
import tacx.unified.communication.datamessages.ftms.SetTargetInclination;
import tacx.unified.communication.datamessages.ftms.SetTargetPower;
import tacx.unified.communication.datamessages.ftms.SetTargetResistanceLevel;
import tacx.unified.communication.datamessages.ftms.SetWheelCircumference;
import tacx.unified.communication.datamessages.ftms.SpinDownControl;
import tacx.unified.communication.datamessages.ftms.SpinDownStatus;
import tacx.unified.communication.datamessages.ftms.SpindownControlResponse;
import tacx.unified.communication.datamessages.ftms.SupportedInclinationRange;
import tacx.unified.communication.datamessages.ftms.SupportedPowerRange;
import tacx.unified.communication.datamessages.ftms.SupportedRange;
import tacx.unified.communication.datamessages.ftms.SupportedResistanceLevelRange;
import tacx.unified.communication.datamessages.ftms.TargetInclinationChanged;
import tacx.unified.communication.datamessages.ftms.TargetPowerChanged;
import tacx.unified.communication.datamessages.ftms.TargetResistanceLevelChanged;
import tacx.unified.communication.datamessages.ftms.WheelCircumferenceChanged;
import tacx.unified.communication.peripherals.Accessor;
import tacx.unified.communication.peripherals.Capability;
import tacx.unified.communication.peripherals.FTMSAccessor;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.communication.peripherals.PeripheralType;
import tacx.unified.event.CalibrationEvent;
import tacx.unified.event.rpm.RpmEvent;
import tacx.unified.event.speed.SpeedEvent;
import tacx.unified.event.watt.WattEvent;

/**
 * With FTMS you may need to take {@link #requestControl() control} of the machine first.
 * Then you may change settings which influence the result of {@link IndoorBikeData}.
 * <br/><br/>
 * Requests may be acknowledged with a {@link FTMSResponse}.
 * <br/><br/>
 * Adds {@link Capability#GET_WATT} when the FitnessMachineFeature indicates that it supports power measurement.
 * Then, after taking control, one can {@link #changePower(int) set the target power}
 * and/or {@link #changeSimulation(double, double, double) indoor bike simulation parameters}
 * and receive {@link IndoorBikeData} for the results.
 * <br/><br/>
 */
public class FitnessMachineService extends BluetoothServiceImpl {

    private static final boolean DEBUG = false;

    /**
     * Records which kind of target the machine was last switched to. Changing it through
     * switchTargetType resets the machine and requests control again, while repeating the same
     * type does neither.
     */
    public enum TargetType {
        NONE,
        POWER,
        SIMULATION,
        RESISTANCE,
        INCLINATION,
        CALIBRATION
    }

    /**
     * Registers the message classes each parser can recognize: eight status types, and only the
     * spin-down response on the control point. Both parser fields are initialized before this body
     * runs, right after super(p), so they are not null here.
     */
    public FitnessMachineService(@Nonnull Peripheral p) {
        super(p);
        antBytesStatus.register(TargetPowerChanged.class);
        antBytesStatus.register(TargetResistanceLevelChanged.class);
        antBytesStatus.register(IndoorBikeSimulationParametersChanged.class);
        antBytesStatus.register(TargetInclinationChanged.class);
        antBytesStatus.register(WheelCircumferenceChanged.class);
        antBytesStatus.register(Reset.class);
        antBytesStatus.register(SpinDownStatus.class);
        antBytesStatus.register(ControlLost.class);

        antBytesControlPoint.register(SpindownControlResponse.class);
    }

    /**
     * Queue with operations for the control point of the FMTS.
     * Items that are waiting for a response will stay in this queue until the result is received.
     */
    protected final Queue<FitnessMachineControlPointProcedure> fitnessMachineControlPointProcedureQueue = new ArrayDeque<>();

    /**
     * Parser for fitness machine status notifications, holding the eight status classes registered
     * in the constructor.
     */
    private final AntBytes antBytesStatus = new AntBytesImpl();
    /**
     * Parser for control-point notifications. It knows only SpindownControlResponse, and
     * onCharacteristicUpdated parses any other control-point data as FTMSResponse instead.
     */
    private final AntBytes antBytesControlPoint = new AntBytesImpl();

    // Uninitialized state (until cleared by disconnect)
    private State currentState = new State();

    /**
     * Per-connection state: whether control is held, the active target and the last values sent
     * for it, the spin-down targets, and the ranges read from the device. onDisconnected swaps in
     * a new instance, so after a disconnect every field is back at its default: no control,
     * TargetType.NONE, and null ranges and feature.
     */
    public class State {
        // This could be done more elegant with some state machine
        private boolean hasControl;

        private TargetType targetType = TargetType.NONE;

        /**
         * The last resistance and power sent, stored after clamping. The change methods compare
         * against these to skip writes that would repeat the same value.
         */
        private double resistance;
        private int power;

        /**
         * Slope is shared by simulation and inclination mode. Moving between the two still always
         * resends, because the target type changes.
         */
        private double slope;
        private double windResistanceCoefficient;
        private double rollingResistance;

        /**
         * Holds the circumference derived from the last diameter, in the same unit as that
         * diameter. It is 0 until the first accepted changeDiameter call.
         */
        private double wheelCircumference;

        /**
         * Set by a spin-down response and cleared by a spin-down status of 2, 3 or 4, or by
         * endCalibration. While it is set, bike data from non-GENIUS trainers triggers accelerate
         * prompts.
         */
        public boolean accelerate = false;
        private double targetLowSpeed;
        private double targetHighSpeed;

        /**
         * Each range stays null until its characteristic value is parsed. Until then, clamp passes
         * values through unchanged.
         */
        private SupportedResistanceLevelRange supportedResistanceLevelRange;
        private SupportedInclinationRange supportedInclinationRange;
        private SupportedPowerRange supportedPowerRange;

        /**
         * Stays null until the feature characteristic is parsed. onReady checks it so the feature
         * is read only once per connection, and changeDiameter checks it before allowing wheel
         * settings.
         */
        private FTMSFeature ftmsFeature = null;
    }

    /**
     * Holds {@code value} {@link #clamp(int, SupportedRange) clamped} into {@link SupportedRange#getMinimum() supported range}
     *
     * @param value          to clamp into range
     * @param supportedRange containing minimum and maximum values
     * @return clamped value
     */
    private static double clamp(double value, SupportedRange supportedRange) {
        // With no known range, the requested value is used as is.
        if (supportedRange == null) {
            return value;
        }
        // Takes the min against the maximum first, then the max against the minimum. With a range
        // of -10 to 20, a value of 25 becomes 20 and -15 becomes -10.
        return Math.max(supportedRange.getMinimum(), Math.min(supportedRange.getMaximum(), value));
    }

    /**
     * Holds {@code value} {@link #clamp(double, SupportedRange) clamped} into {@link SupportedRange#getMinimum() supported range}
     *
     * @param value          to clamp into range
     * @param supportedRange containing minimum and maximum values
     * @return clamped value, for behavior see {@link #clamp(double, SupportedRange)}
     */
    private static int clamp(int value, SupportedRange supportedRange) {
        if (supportedRange == null) {
            return value;
        }
        // The upper bound is applied in double and the result truncated to int, and the minimum is
        // truncated too. With a power range of 0 to 2000, a value of 2500 gives min(2000.0, 2500)
        // = 2000, then max(0, 2000) = 2000.
        return Math.max((int) supportedRange.getMinimum(), (int) Math.min(supportedRange.getMaximum(), value));
    }

    @Override
    public void onReady() {
        BluetoothRemoteDeviceWrapper wrapper = getBluetoothRemoteDeviceWrapper();
        if (wrapper == null) {
            return;
        }

        // Reads the feature only when the device exposes it and it has not yet been parsed. The
        // value arrives later through onCharacteristicUpdated, which passes it to handleFeatures.
        if (wrapper.hasCharacteristic(LeDefinedUUIDs.Characteristic.FITNESS_MACHINE_FEATURE, LeDefinedUUIDs.Service.FITNESS_MACHINE)
                && currentState.ftmsFeature == null) {
            wrapper.readCharacteristic(LeDefinedUUIDs.Characteristic.FITNESS_MACHINE_FEATURE, LeDefinedUUIDs.Service.FITNESS_MACHINE);
        }

        // Requests control here only when control-point notifications are already subscribed.
        if (wrapper.isSubscribed(LeDefinedUUIDs.Characteristic.FITNESS_MACHINE_CONTROL_POINT)) {
            requestControl();
        }
    }

    /**
     * Returns null when there is no peripheral or its wrapper is not a Bluetooth one. Every caller
     * in this class treats null as a reason to return without acting.
     */
    public BluetoothRemoteDeviceWrapper getBluetoothRemoteDeviceWrapper() {
        Peripheral peripheral = getPeripheral();
        if (peripheral == null) {
            return null;
        }
        if(!(peripheral.getRemoteDeviceWrapper() instanceof BluetoothRemoteDeviceWrapper)) {
            return null;
        }
        return (BluetoothRemoteDeviceWrapper) peripheral.getRemoteDeviceWrapper();
    }

    /**
     * Subscribes to status, control-point and indoor bike data notifications, skipping any already
     * subscribed, so repeated calls do not subscribe twice. It runs at the end of handleFeatures,
     * once capabilities are known.
     */
    void enable() {
        BluetoothRemoteDeviceWrapper wrapper = getBluetoothRemoteDeviceWrapper();
        if (wrapper == null) {
            return;
        }
        if (!wrapper.isSubscribed(LeDefinedUUIDs.Characteristic.FITNESS_MACHINE_STATUS)) {
            wrapper.subscribeToCharacteristic(LeDefinedUUIDs.Characteristic.FITNESS_MACHINE_STATUS, LeDefinedUUIDs.Service.FITNESS_MACHINE);
        }

        if (!wrapper.isSubscribed(LeDefinedUUIDs.Characteristic.FITNESS_MACHINE_CONTROL_POINT)) {
            wrapper.subscribeToCharacteristic(LeDefinedUUIDs.Characteristic.FITNESS_MACHINE_CONTROL_POINT, LeDefinedUUIDs.Service.FITNESS_MACHINE);
        }

        if (!wrapper.isSubscribed(LeDefinedUUIDs.Characteristic.INDOOR_BIKE_DATA)) {
            wrapper.subscribeToCharacteristic(LeDefinedUUIDs.Characteristic.INDOOR_BIKE_DATA, LeDefinedUUIDs.Service.FITNESS_MACHINE);
        }
    }

    /**
     * Indicates the type of peripheral to handle the signed int exception.
     *
     * @param peripheralType The peripheral type
     * @return true if it has a signed int, false otherwise.
     */
    private Boolean hasSignedTime(PeripheralType peripheralType) {
        // These four peripheral types take the signed spin-down time. Every other type, and null,
        // take the unsigned reading.
        Boolean hasSignedInt = false;
        if (peripheralType == null) {
            return hasSignedInt;
        }
        switch (peripheralType) {
            case VORTEX:
            case FLOW:
            case FLUX:
            case FLUX_2:
                hasSignedInt = true;
                break;
            default:
                break;
        }
        return hasSignedInt;
    }

    private void handleFeatures(FTMSFeature ftmsFeature, Peripheral peripheral, BluetoothRemoteDeviceWrapper wrapper) {
        if (ftmsFeature == null) {
            return;
        }

        // Storing the feature stops onReady from reading it again and lets changeDiameter act.
        currentState.ftmsFeature = ftmsFeature;

        // The capability set is rebuilt from scratch, so a flag missing from a newer feature value
        // also drops its capability.
        supportedCapabilities.clear();

        // A lot is depending on speed, it should always be possible to get that.
        supportedCapabilities.add(Capability.GET_SPEED);

        if (ftmsFeature.cadenceSupported) {
            supportedCapabilities.add(Capability.GET_RPM);
        }
        if (ftmsFeature.powerMeasurementSupported) {
            supportedCapabilities.add(Capability.GET_WATT);
        }

        if (ftmsFeature.spinDownControlSupported) {
            supportedCapabilities.add(Capability.CALIBRATE);
        }

        if (ftmsFeature.indoorBikeSimulationParametersSupported) {
            supportedCapabilities.add(Capability.SET_SLOPE);
        }

        // A target-setting capability needs both the feature flag and the range characteristic.
        // Reading the range now lets later clamp calls bound the value once the reply has been
        // parsed.
        if (  ftmsFeature.powerTargetSettingSupported
                && wrapper.hasCharacteristic(LeDefinedUUIDs.Characteristic.SUPPORTED_POWER_RANGE, LeDefinedUUIDs.Service.FITNESS_MACHINE) ) {
            supportedCapabilities.add(Capability.SET_POWER);
            wrapper.readCharacteristic(LeDefinedUUIDs.Characteristic.SUPPORTED_POWER_RANGE, LeDefinedUUIDs.Service.FITNESS_MACHINE);
        }
        if (  ftmsFeature.resistanceTargetSettingSupported
                && wrapper.hasCharacteristic(LeDefinedUUIDs.Characteristic.SUPPORTED_RESISTANCE_LEVEL_RANGE, LeDefinedUUIDs.Service.FITNESS_MACHINE)) {
            supportedCapabilities.add(Capability.SET_FORCE);
            wrapper.readCharacteristic(LeDefinedUUIDs.Characteristic.SUPPORTED_RESISTANCE_LEVEL_RANGE, LeDefinedUUIDs.Service.FITNESS_MACHINE);
        }

        // Delegates hear about the new capabilities first, and enable then starts the data
        // subscriptions.
        notifyCapabilitiesChanged();
        enable();
    }

    /**
     * Handles the response to {@code SpindownControlResponse} control point
     *
     * @param spindownControlResponse to handle
     * @param peripheral              to which it belongs to
     * @param wrapper                 to read and write to the peripheral
     */
    private void handleSpindownControlResponse(SpindownControlResponse spindownControlResponse, Peripheral peripheral, BluetoothRemoteDeviceWrapper wrapper) {
        // The spin-down targets are stored and accelerate is set whatever the result code is.
        currentState.accelerate = true;
        currentState.targetLowSpeed = spindownControlResponse.getTargetSpeedLow();
        currentState.targetHighSpeed = spindownControlResponse.getTargetSpeedHigh();

        // Consumes the head of the queue without checking its operation, taking the oldest pending
        // procedure to be the spin-down request. ArrayDeque.remove throws NoSuchElementException
        // when the queue is empty.
        fitnessMachineControlPointProcedureQueue.remove();

        // Result code 1 counts as success. GENIUS trainers get one accelerate prompt here, while
        // other types get repeated prompts with the target range from handleIndoorBikeData.
        if (spindownControlResponse.resultCode != 1) {
            peripheral.sendEvent(new CalibrationEvent(getCalibrationText("calibration_error")), this);
        } else {
            if(PeripheralType.GENIUS.equals(peripheral.getPeripheralType())) {
                peripheral.sendEvent(new CalibrationEvent(getCalibrationText("calibration_genius_calibrating_ftms"), CalibrationEvent.Action.ACCELERATE), this);
            }
        }
    }

    private void handleFTMSResponse(FTMSResponse ftmsResponse, Peripheral peripheral, BluetoothRemoteDeviceWrapper wrapper) {
        // A response removes the oldest pending procedure only when its request code matches that
        // procedure's operation. A response that does not match, or that arrives with the queue
        // empty, leaves the queue untouched.
        FitnessMachineControlPointProcedure inputRequest = fitnessMachineControlPointProcedureQueue.peek();
        if ((inputRequest != null) && (ftmsResponse.requestCode == inputRequest.getOperation())) {
            fitnessMachineControlPointProcedureQueue.remove();
            // Request code 0 with result 1 is the only case that changes state. It marks control
            // as held, which reset and changeDiameter check before they send.
            if (ftmsResponse.resultCode == 1) {
                switch (ftmsResponse.requestCode) {
                    case 0:
                        currentState.hasControl = true;
                        break;
                }
            }
        }
    }

    /**
     * Handles the response to {@code SpinDownStatus} events
     *
     * @param spinDownStatus to handle
     * @param peripheral     to which it belongs to
     * @param wrapper        to read and write to the peripheral
     */
    private void handleSpinDownStatus(SpinDownStatus spinDownStatus, Peripheral peripheral, BluetoothRemoteDeviceWrapper wrapper) {
        final int status = spinDownStatus.getStatus();
        // Status 2 delivers the spin-down time as the calibration result, 3 reports an error, and
        // 4 asks the rider to decelerate. Each of these ends the accelerate phase, and any other
        // status is ignored.
        switch (status) {
            case 2:
                int time;

                // The same status is read as signed or unsigned time depending on the peripheral
                // type. The peripheral then normalizes the time before it is sent as the
                // calibration value.
                if (hasSignedTime(peripheral.getPeripheralType())) {
                    time = spinDownStatus.getSignedTime();
                } else {
                    time = spinDownStatus.getTime();
                }

                peripheral.sendEvent(new CalibrationEvent(peripheral.normalizeCalibrationValue(time)), this);
                currentState.accelerate = false;
                break;
            case 3:
                peripheral.sendEvent(new CalibrationEvent(getCalibrationText("calibration_error")), this);
                currentState.accelerate = false;
                break;
            case 4:
                peripheral.sendEvent(new CalibrationEvent(getCalibrationText("calibration_decelerate"), CalibrationEvent.Action.DECELERATE), this);
                currentState.accelerate = false;
                break;
            default:
                break;
        }
    }

    private void handleStatus(Object status, Peripheral peripheral, BluetoothRemoteDeviceWrapper wrapper) {
        // Changed-value notifications are accepted without updating State. Losing control or a
        // reset clears hasControl, so the next reset or wheel change requests control first.
        if (status instanceof IndoorBikeSimulationParametersChanged
                || status instanceof TargetPowerChanged
                || status instanceof TargetResistanceLevelChanged
                || status instanceof TargetInclinationChanged
                || status instanceof WheelCircumferenceChanged) {
            // TODO handle updated values
        } else if (status instanceof ControlLost) {
            // TODO handle better
            currentState.hasControl = false;
        } else if (status instanceof Reset) {
            // TODO handle better
            currentState.hasControl = false;
        }
    }

    private void handleIndoorBikeData(IndoorBikeData indoorBikeData, Peripheral peripheral) {
        // Speed is sent only when the moreDataPresent flag is false. Cadence and power depend on
        // their own presence flags, independent of that flag.
        if (!indoorBikeData.moreDataPresent) {
            peripheral.sendEvent(new SpeedEvent(indoorBikeData.getInstantaneousSpeed()), this);

            // While accelerating, each speed sample produces a prompt pairing the stored low and
            // high targets with the current speed. GENIUS trainers are excluded here because
            // handleSpindownControlResponse already prompted them once.
            if (currentState.accelerate && !PeripheralType.GENIUS.equals(peripheral.getPeripheralType())) {
                peripheral.sendEvent(
                        new CalibrationEvent(
                                getCalibrationSpeedText(
                                        "calibration_accelerate_range",
                                        new SpeedEvent(currentState.targetLowSpeed),
                                        new SpeedEvent(currentState.targetHighSpeed)),
                                peripheral.getCalibrationCurrentSpeedText(
                                        "calibration_current_speed",
                                        new SpeedEvent(indoorBikeData.getInstantaneousSpeed())),
                                CalibrationEvent.Action.ACCELERATE),
                        this);
            }
        }
        if (indoorBikeData.instantaneousCadencePresent) {
            peripheral.sendEvent(new RpmEvent(indoorBikeData.getInstantaneousCadence()), this);
        }
        if (indoorBikeData.instantaneousPowerPresent) {
            peripheral.sendEvent(new WattEvent(indoorBikeData.getInstantaneousPower()), this);
        }
    }

    @Override
    public void onCharacteristicUpdated(@Nonnull UUID characteristic, @Nonnull byte[] data) {
        // Dispatches on the characteristic UUID. Notifications are dropped when the peripheral or
        // its Bluetooth wrapper is gone, and unknown UUIDs are ignored.
        Peripheral peripheral = getPeripheral();
        if (peripheral == null) {
            return;
        }
        BluetoothRemoteDeviceWrapper wrapper = getBluetoothRemoteDeviceWrapper();
        if (wrapper == null) {
            return;
        }

        if (characteristic.equals(LeDefinedUUIDs.Characteristic.FITNESS_MACHINE_FEATURE)) {

            handleFeatures(antBytes.instanceFromAntBytes(FTMSFeature.class, data), peripheral, wrapper);

        } else if (characteristic.equals(LeDefinedUUIDs.Characteristic.FITNESS_MACHINE_CONTROL_POINT)) {

            // Control point data is either a spindown response or a generic response.
            final Object instance = antBytesControlPoint.fromAntBytes(data);
            // The spin-down parser is tried first. The same bytes are parsed again as FTMSResponse
            // only when the result is not a SpindownControlResponse.
            if (instance instanceof SpindownControlResponse) {
                handleSpindownControlResponse((SpindownControlResponse) instance, peripheral, wrapper);
            } else {
                handleFTMSResponse(antBytes.instanceFromAntBytes(FTMSResponse.class, data), peripheral, wrapper);
            }

        } else if (characteristic.equals(LeDefinedUUIDs.Characteristic.FITNESS_MACHINE_STATUS)) {

            // Spin-down status goes to calibration handling. Any other result goes to
            // handleStatus, where a value that matches none of its types does nothing.
            final Object instance = antBytesStatus.fromAntBytes(data);
            System.out.println("SpinDownStatus: " + LeUtil.bytesToHexString(data));
            if (instance instanceof SpinDownStatus) {
                handleSpinDownStatus((SpinDownStatus) instance, peripheral, wrapper);
            } else {
                handleStatus(instance, peripheral, wrapper);
            }

        } else if (characteristic.equals(LeDefinedUUIDs.Characteristic.INDOOR_BIKE_DATA)) {

            handleIndoorBikeData(antBytes.instanceFromAntBytes(IndoorBikeData.class, data), peripheral);

        } else if (characteristic.equals(LeDefinedUUIDs.Characteristic.SUPPORTED_RESISTANCE_LEVEL_RANGE)) {

            // A new range only affects later change calls; a target that was already sent is not
            // clamped again.
            currentState.supportedResistanceLevelRange = antBytes.instanceFromAntBytes(SupportedResistanceLevelRange.class, data);

        } else if (characteristic.equals(LeDefinedUUIDs.Characteristic.SUPPORTED_INCLINATION_RANGE)) {

            // Stored whenever this characteristic's value arrives, and changeInclination clamps
            // against it.
            currentState.supportedInclinationRange = antBytes.instanceFromAntBytes(SupportedInclinationRange.class, data);

        } else if (characteristic.equals(LeDefinedUUIDs.Characteristic.SUPPORTED_POWER_RANGE)) {

            currentState.supportedPowerRange = antBytes.instanceFromAntBytes(SupportedPowerRange.class, data);
        }
    }

    /**
     * Returns the calibration string associated to the key
     *
     * @param key to search
     * @return the value associated to the key.
     */
    private String getCalibrationText(String key) {
        // Looks up the text for the key through the shared resource manager.
        return InstanceManager.resourceManager().getStringByKey(key);
    }

    /**
     * Returns formatted calibration targets phrase.
     *
     * @param phrase The phrase to use.
     * @param lowTarget Low target speedEvent.
     * @param highTarget High target speedEvent.
     * @return The formatted calibration target phrase.
     */
    private String getCalibrationSpeedText(@Nonnull String phrase, @Nonnull SpeedEvent lowTarget, @Nonnull SpeedEvent highTarget) {
        // Each target becomes its display value followed by the event's name(). Both strings are
        // substituted into the phrase's low_target_text and high_target_text placeholders.
        String lowTargetText = lowTarget.displayValue() + " " + lowTarget.name();
        String highTargetText = highTarget.displayValue() + " " + highTarget.name();
        return InstanceManager.resourceManager().getPhrase(
                getCalibrationText(phrase),
                "low_target_text",
                lowTargetText,
                "high_target_text",
                highTargetText);
    }

    public void changeResistance(double resistance) {
        // The comparison and the stored value both use the clamped resistance, so an out-of-range
        // request that clamps to the current value sends nothing. When switchTargetType returns
        // true, the || short-circuits and the message is sent regardless.
        if (switchTargetType(TargetType.RESISTANCE) || currentState.resistance != clamp(resistance, currentState.supportedResistanceLevelRange)) {
            currentState.resistance = clamp(resistance, currentState.supportedResistanceLevelRange);
            sendControlMessage(new SetTargetResistanceLevel(currentState.resistance), 2);
        }
    }

    public void changePower(int power) {
        // On the first call after connecting, with no control held, switchTargetType queues
        // RequestControl, Reset and RequestControl, and then SetTargetPower follows: four writes
        // in all. A later changePower(250) with 250 already stored sends nothing.
        if (switchTargetType(TargetType.POWER) || currentState.power != clamp(power, currentState.supportedPowerRange)) {
            currentState.power = clamp(power, currentState.supportedPowerRange);
            sendControlMessage(new SetTargetPower(currentState.power), 3);
        }
    }

    public void changeSimulation(double slope, double windResistanceCoefficient, double rollingResistance) {
        // Unlike the other setters, simulation values are not clamped, and all three are compared
        // exactly. A change to any one of them resends all three.
        if (   switchTargetType(TargetType.SIMULATION)
                || currentState.slope != slope
                || currentState.windResistanceCoefficient != windResistanceCoefficient
                || currentState.rollingResistance != rollingResistance
                ) {

            currentState.slope = slope;
            currentState.windResistanceCoefficient = windResistanceCoefficient;
            currentState.rollingResistance = rollingResistance;
            // The message constructor takes rolling resistance before the wind coefficient, the
            // reverse of this method's parameter order.
            sendControlMessage(new SetIndoorBikeSimulationParameters(slope, rollingResistance, windResistanceCoefficient),7);
        }
    }

    public void changeInclination(double slope) {
        // Clamped against the inclination range and stored in the slope field that simulation mode
        // also uses.
        if (switchTargetType(TargetType.INCLINATION) || currentState.slope != clamp(slope, currentState.supportedInclinationRange)) {
            currentState.slope = clamp(slope, currentState.supportedInclinationRange);
            sendControlMessage(new SetTargetInclination(currentState.slope), 3);
        }
    }

    public void changeDiameter(double diameterMMFromSettings) {
        // Does nothing until features are known and they allow wheel circumference configuration.
        if (currentState.ftmsFeature == null || !currentState.ftmsFeature.wheelCircumferenceConfigurationSupported) {
            return;
        }

        // Circumference is pi times the diameter, so 700 gives about 2199.1. Only a result
        // different from the stored one triggers a write.
        double circumference = Math.PI * diameterMMFromSettings;
        if (currentState.wheelCircumference != circumference) {
            currentState.wheelCircumference = circumference;
            // When control is not held, RequestControl is queued first, ahead of the circumference
            // message.
            if (!currentState.hasControl) {
                requestControl();
            }
            sendControlMessage(new SetWheelCircumference(circumference), 3);
        }
    }

    @Override
    public Accessor createAccessor() {
        // Returns null when there is no peripheral; otherwise returns a new accessor bound to this
        // service and peripheral.
        Peripheral peripheral = getPeripheral();
        if (peripheral == null) {
            return null;
        }
        return new FTMSAccessor(peripheral, this);
    }

    private void sendControlMessage(@Nonnull FitnessMachineControlPointProcedure controlMessageInstance, int size) {
        // Does nothing without a Bluetooth wrapper. The size is handed to toAntBytes for encoding.
        // The procedure is queued before the write, so the queue keeps send order for the response
        // handlers.
        BluetoothRemoteDeviceWrapper wrapper = getBluetoothRemoteDeviceWrapper();
        if (wrapper == null) {
            return;
        }

        byte[] bytes = antBytes.toAntBytes(controlMessageInstance, size);

        fitnessMachineControlPointProcedureQueue.add(controlMessageInstance);

        Class sampleClass = null;

        // Pass the message class along only when it is annotated with @Sample.
        if (controlMessageInstance.getClass().isAnnotationPresent(Sample.class)) {
            sampleClass = controlMessageInstance.getClass();
        }

        if (bytes != null) {
            wrapper.queuedWriteDataToCharacteristic(LeDefinedUUIDs.Characteristic.FITNESS_MACHINE_CONTROL_POINT,
                    LeDefinedUUIDs.Service.FITNESS_MACHINE, bytes, true, true, sampleClass);
        }
    }

    /**
     * Returns true only on an actual change, after resetting the machine and requesting control.
     * Callers use true to force a resend even when the value is unchanged.
     */
    private boolean switchTargetType(TargetType targetType) {
        if (currentState.targetType.equals(targetType)) {
            return false;
        }
        currentState.targetType = targetType;
        reset();
        requestControl();
        return true;
    }

    /**
     * Queues a RequestControl procedure. Only a later successful response with request code 0 sets
     * hasControl.
     */
    void requestControl() {
        sendControlMessage(new RequestControl(), 1);
    }

    /**
     * Requests control first when it is not held, so the Reset is queued behind that request. This
     * method does not change hasControl itself.
     */
    void reset() {
        if (!currentState.hasControl) {
            requestControl();
        }

        sendControlMessage(new Reset(), 1);
    }

    private void sendStartCalibration() {
        // Sends SpinDownControl(1) with a size of 2. Its reply comes back on the control point and
        // is parsed as a SpindownControlResponse.
        sendControlMessage(
                new SpinDownControl(1),
                2
        );
    }

    public void startCalibration() {
        // The order matters. The wait message goes out, then reset runs, then the switch to
        // CALIBRATION, which from another target type adds a second reset and control request. The
        // spin-down start is therefore queued last.
        Peripheral peripheral = getPeripheral();
        if (peripheral == null) {
            return;
        }
        // Let the user know we're waiting for the peripheral to start calibration.
        peripheral.sendEvent(new CalibrationEvent(getCalibrationText("calibration_wait")), this);

        reset();
        switchTargetType(TargetType.CALIBRATION);
        sendStartCalibration();
    }

    public void endCalibration() {
        // Stops the accelerate prompts. Unless the target is already NONE, it also resets the
        // machine and requests control again.
        currentState.accelerate = false;
        switchTargetType(TargetType.NONE);
    }

    @Override
    public void delegateUpdated(PeripheralProfileDelegate peripheralProfileDelegate) {
        // Pushes the current capabilities to a single delegate when it is updated.
        // notifyCapabilitiesChanged, by contrast, broadcasts to every registered delegate.
        peripheralProfileDelegate.onCapabilitiesChanged(this);
    }

    private void notifyCapabilitiesChanged() {
        delegates.notify(peripheralProfileDelegate -> peripheralProfileDelegate.onCapabilitiesChanged(this));
    }

    /**
     * Returns if the ftms is supported
     * @return true if ftms is supported, otherwise false.
     */
    @Override
    public boolean isSupported() {
        // Requires a peripheral with a Bluetooth wrapper that exposes both the feature and
        // control-point characteristics. The range and data characteristics are not checked.
        Peripheral peripheral = getPeripheral();
        if (peripheral == null) {
            return false;
        }

        RemoteDeviceWrapper remoteDeviceWrapper = peripheral.getRemoteDeviceWrapper();
        if (! (remoteDeviceWrapper instanceof BluetoothRemoteDeviceWrapper)) {
            return false;
        }
        BluetoothRemoteDeviceWrapper wrapper = (BluetoothRemoteDeviceWrapper) remoteDeviceWrapper;

        boolean result = false;

        if (    wrapper.hasCharacteristic(LeDefinedUUIDs.Characteristic.FITNESS_MACHINE_FEATURE, LeDefinedUUIDs.Service.FITNESS_MACHINE) &&
                wrapper.hasCharacteristic(LeDefinedUUIDs.Characteristic.FITNESS_MACHINE_CONTROL_POINT, LeDefinedUUIDs.Service.FITNESS_MACHINE)
                ) {
            result = true;
        }

        return result;
    }

    @Override
    public void onDisconnected() {
        // A fresh State drops control, the target type, the stored values, the ranges and the
        // feature, so the next onReady reads the feature again.
        currentState = new State();
    }
}
