/*
 * Implements a trainer control profile that sends and receives ANT payloads on device type 17
 * through a weakly held peripheral. Incoming payloads are decoded by an AntBytes registry into
 * page objects. These pages update a per-connection State and emit speed, power, cadence, heart
 * rate, temperature and calibration events. Outgoing commands (target power, basic resistance,
 * user configuration, wind and track resistance, page requests) go out as acknowledged messages.
 * onReady requests the manufacturer, product and capabilities pages. The manufacturer page picks
 * the peripheral type and creates a device-specific sub-profile, which then receives undecoded
 * payloads, command status pages, delegates, version and reset calls. The first capabilities page
 * records the supported control modes and the maximum resistance, and calls the peripheral's
 * onReady.
 */
package tacx.unified.communication.peripherals.profiles;

import lormetra.rs.antbytes.AntBytes;
import lormetra.rs.antbytes.AntBytesImpl;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import tacx.unified.InstanceManager;
import tacx.unified.communication.CalibrationState;
import tacx.unified.communication.TacxUUIDs;
import tacx.unified.communication.ant.RemoteDeviceWrapper;
import tacx.unified.communication.bluetooth.BluetoothRemoteDeviceWrapper;
import tacx.unified.communication.datamessages.fec.BasicResistance;
import tacx.unified.communication.datamessages.fec.CalibrationProgress;
import tacx.unified.communication.datamessages.fec.CalibrationRequest;
import tacx.unified.communication.datamessages.fec.CommandStatusData;
import tacx.unified.communication.datamessages.fec.CommonData;
import tacx.unified.communication.datamessages.fec.FECapabilities;
import tacx.unified.communication.datamessages.fec.GeneralData;
import tacx.unified.communication.datamessages.fec.ManufacturerInformation;
import tacx.unified.communication.datamessages.fec.ProductInformation;
import tacx.unified.communication.datamessages.fec.RequestDataPage;
import tacx.unified.communication.datamessages.fec.TargetPower;
import tacx.unified.communication.datamessages.fec.TrackResistance;
import tacx.unified.communication.datamessages.fec.TrainerData;
import tacx.unified.communication.datamessages.fec.UserConfiguration;
import tacx.unified.communication.datamessages.fec.WindResistance;
import tacx.unified.communication.firmware.Version;
import tacx.unified.communication.peripherals.Accessor;
import tacx.unified.communication.peripherals.Capability;
import tacx.unified.communication.peripherals.FECAccessor;
import tacx.unified.communication.peripherals.Manufacturer;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.communication.peripherals.PeripheralImpl;
import tacx.unified.communication.peripherals.PeripheralType;
import tacx.unified.communication.peripherals.PeripheralUtils;
import tacx.unified.event.BaseEvent;
import tacx.unified.event.CalibrationEvent;
import tacx.unified.event.TemperatureEvent;
import tacx.unified.event.hr.HrEvent;
import tacx.unified.event.rpm.RpmEvent;
import tacx.unified.event.speed.SpeedEvent;
import tacx.unified.event.watt.WattEvent;

/**
 * This class is the base of the FEC profile.
 */
public class FECProfile implements AntProfile {
    /**
     * changeResistancePower multiplies the requested power by this before building TargetPower;
     * for example, power 50 is sent as 200.
     */
    private static final int POWER_STEP_SIZE = 4;
    /**
     * Multiplied by maxResistance to form the divisor in changeResistance.
     */
    private static final double RESISTANCE_STEP_SIZE = 10.0;
    /**
     * Scales a percentage into the BasicResistance value, for example 37.5 % becomes 75; also used
     * in the wind coefficient scaling.
     */
    private static final double RESISTANCE_PERCENTAGE_STEP_SIZE = 2;
    /**
     * Divides the raw speed values of GeneralData and CalibrationProgress before they are wrapped
     * in a SpeedEvent.
     */
    private static final double M_TO_KM = 1000.0;
    /**
     * Substituted by changeSlope when it is given a NaN rolling resistance.
     */
    private static final double DEFAULT_ROLLING_RESISTANCE = 0.004;

    /**
     * Flag fields of decoded pages are compared against this value, and it is written into the
     * calibration request flags.
     */
    private static final int TRUE = 1;

    /**
     * Held weakly so this profile does not keep the peripheral alive; methods that fetch it
     * through getPeripheral mostly return quietly (false or nothing) once it is gone.
     */
    private final WeakReference<PeripheralImpl> peripheralReference;
    /**
     * CopyOnWriteArraySet lets the notify loops iterate while delegates are added or removed, and
     * adding the same delegate twice keeps a single entry.
     */
    private final Set<PeripheralProfileDelegate> delegates = new CopyOnWriteArraySet<>();

    /**
     * Stays false until the first FECapabilities page; until then getCapabilities advertises all
     * three control capabilities. It is never reset, even on disconnect.
     */
    private boolean capabilitiesDiscovered;
    private boolean targetPowerMode;
    private boolean basicResistanceMode;
    private boolean simulationMode;
    /**
     * When true, each control command is followed by a page request so the trainer reports back on
     * it.
     */
    public boolean DEBUG = false;

    /**
     * Cleared by startCalibration and set once a progress page reports the target speed as OK;
     * after that, TOO_LOW progress no longer prompts acceleration.
     */
    private boolean calibrationtTargetReached;
    /**
     * Overwritten from every TrainerData page.
     */
    private boolean needsResistanceCalibration;
    /**
     * Overwritten from every TrainerData page; while true, each changeSlope call resends the user
     * configuration first.
     */
    private boolean needsUserConfiguration;

    /**
     * NaN marks an unset value; since NaN != x is always true, the first change call after a reset
     * always sends a command.
     */
    private double bikeWeight = Double.NaN;
    private double bodyWeight = Double.NaN;
    private double wheelDiameter = Double.NaN;

    private final BasicResistance lastBasicResistance = null;
    private final WindResistance lastWindResistance = null;
    private final TrackResistance lastTrackResistance = null;
    private final TargetPower lastTargetPower = null;
    /**
     * Decodes raw payloads into the page classes registered in the constructor; an unregistered
     * page decodes to null and is handed to the sub-profile.
     */
    private final AntBytes antBytes;

    private double windResistanceCoefficient = Double.NaN;
    private double slope = Double.NaN;
    private double rollingResistance = Double.NaN;
    /**
     * Replaced by a fresh State on disconnect, so the next onReady requests the initial pages
     * again.
     */
    private State currentState = new State();

    /**
     * Zero until a capabilities page arrives; onReady sets it back to 0, and changeResistance
     * sends nothing while it is 0.
     */
    private int maxResistance = 0;

    /**
     * Specific Protocol for this device
     */
    @Nullable
    private TacxSpecificProfile deviceSpecificProtocol;

    /**
     * FECプロトコル生成
     * @param peripheral ぺリフュラル
     */
    public FECProfile(PeripheralImpl peripheral) {
        // Every page class this profile can decode is registered here; anything else goes to the
        // sub-profile undecoded.
        this.peripheralReference = new WeakReference<>(peripheral);
        this.antBytes = new AntBytesImpl();
        this.antBytes.register(GeneralData.class);
        this.antBytes.register(TrainerData.class);
        this.antBytes.register(ManufacturerInformation.class);
        this.antBytes.register(ProductInformation.class);
        this.antBytes.register(CommandStatusData.class);
        this.antBytes.register(FECapabilities.class);
        this.antBytes.register(CalibrationRequest.class);
        this.antBytes.register(CalibrationProgress.class);
        this.antBytes.register(CommonData.class);
        this.antBytes.register(UserConfiguration.class);
        this.antBytes.register(TargetPower.class);
        this.antBytes.register(BasicResistance.class);
        this.antBytes.register(WindResistance.class);
        this.antBytes.register(TrackResistance.class);
    }

    // region "Commands"
    public boolean sendAntAcknowledge(Object data, boolean resentAfterError) {
        // Returns false when the peripheral is gone, otherwise the peripheral's result. Power and
        // resistance commands pass false for resentAfterError; configuration, calibration and page
        // requests pass true.
        final PeripheralImpl peripheral = (PeripheralImpl) getPeripheral();
        if (peripheral == null) {
            return false;
        }

        return peripheral.sendAntAcknowledge(17, data, resentAfterError);
    }

    /**
     * The peripheral receives this profile as the event source.
     */
    public void sendEvent(BaseEvent event) {
        final PeripheralImpl peripheral = (PeripheralImpl) getPeripheral();
        if (peripheral == null) {
            return;
        }

        peripheral.sendEvent(event, this);
    }

    /**
     * Get the list of capabilities of the FEC protocol.
     *
     * @return the list of capabilities of the FEC protocol.
     */
    public ArrayList<Capability> getCapabilities() {
        // The list is built fresh on every call. Speed, power, cadence, update and zero-watt
        // reporting are always present.
        ArrayList<Capability> capabilities = new ArrayList<Capability>() {
        };
        Collections.addAll(capabilities, Capability.GET_SPEED, Capability.GET_WATT, Capability.GET_RPM,
                // 업데이트 기능 필요.
                Capability.UPDATABLE,
                // 0 Wattも送る
                Capability.REPORTS_ZERO_WATT);

        // Before capabilities are discovered, all three control modes are offered; afterwards only
        // flagged ones are, so a page with only targetPowerMode set leaves SET_POWER alone.
        if (targetPowerMode || !capabilitiesDiscovered) {
            capabilities.add(Capability.SET_POWER);
        }
        if (basicResistanceMode || !capabilitiesDiscovered) {
            capabilities.add(Capability.SET_FORCE);
        }
        if (simulationMode || !capabilitiesDiscovered) {
            capabilities.add(Capability.SET_SLOPE);
        }
        // Heart rate is toggled by GeneralData bpm handling. CYCLING starts true in State and is
        // cleared only for MAGNUM in createDeviceSpecificProtocol.
        if (currentState.hrAvailable) {
            capabilities.add(Capability.GET_HEART_RATE);
        }
        if (currentState.cyclingAvailable) {
            capabilities.add(Capability.CYCLING);
        }

        // Copying the field to a local ensures the null check and the call see the same object.
        TacxSpecificProfile deviceSpecificProtocol = this.deviceSpecificProtocol;
        if (deviceSpecificProtocol != null) {
            ArrayList<Capability> deviceSpecificProtocolCapabilities = deviceSpecificProtocol.getCapabilities();
            capabilities.addAll(deviceSpecificProtocolCapabilities);
        }

        return capabilities;
    }

    /**
     * Request a command status.
     */
    void requestCommandStatus() {
        requestPage(71);
    }

    /**
     * Change the resistance power of the trainer.
     *
     * @param power the target power of the trainer.
     */
    public void changeResistancePower(int power) {
        // For example, power 250 yields a TargetPower of 1000; nothing checks that the sent
        // command was accepted unless DEBUG requests status.
        TargetPower command = new TargetPower(power * POWER_STEP_SIZE);
        sendAntAcknowledge(command, false);
        if (DEBUG) {
            this.requestCommandStatus();
        }
    }

    /**
     * Change the resistance of the trainer.
     *
     * @param resistance The resistance value as given by the GET_MAX_RESISTANCE page.
     */
    public void changeResistance(int resistance) {
        // maxResistance * RESISTANCE_STEP_SIZE is a double, so no integer truncation happens here.
        // Example: resistance 1000 with maxResistance 200 gives 1000 / 2000 * 100 = 50 %.
        // Nothing is sent until a capabilities page has provided the maximum resistance.
        if (maxResistance == 0) {
            return;
        }
        double percentage = resistance / (maxResistance * RESISTANCE_STEP_SIZE) * 100.0;
        changeResistancePercentage(percentage);
    }

    /**
     * Change the resistance of the trainer.
     *
     * @param percentage the percentage we need to put the resistance to.
     */
    public void changeResistancePercentage(double percentage) {
        // The int cast truncates toward zero, so 37.3 % gives 74.6 and sends 74.
        final BasicResistance command = new BasicResistance((int) (RESISTANCE_PERCENTAGE_STEP_SIZE * percentage));
        sendAntAcknowledge(command, false);
        if (DEBUG) {
            this.requestCommandStatus();
        }
    }

    /**
     * Reset the properties that hold important training information.
     */
    private void resetTrainingState() {
        // Setting values to NaN makes the next changeWeight, changeDiameter or changeSlope call
        // send unconditionally; called from onReady before the initial requests.
        bikeWeight = Double.NaN;
        bodyWeight = Double.NaN;
        maxResistance = 0;
        windResistanceCoefficient = Double.NaN;
        slope = Double.NaN;
        rollingResistance = Double.NaN;
        wheelDiameter = Double.NaN;
    }

    /**
     * Sends the user configuration (user weight, bicycle weight and wheel diameter).
     */
    void sendUserConfiguration() {
        // Sends whichever of the three values are currently stored, NaN included, all in one
        // message, so changing only the diameter also resends both weights.
        final UserConfiguration command = new UserConfiguration();
        command.setUserWeight(bodyWeight);
        command.setBicycleWeight(bikeWeight);
        command.setBicycleDiameter(wheelDiameter);

        this.sendAntAcknowledge(command, true);
        if (DEBUG) {
            this.requestPage(55);
        }
    }

    /**
     * Sends the wind resistance coefficient.
     */
    private void sendWindResistance() {
        final WindResistance command = new WindResistance();
        // A NaN coefficient leaves the command's field at whatever default WindResistance sets.
        if (!Double.isNaN(windResistanceCoefficient)) {
            // Coefficient scaled by 100 and by 2, truncated; for example 0.5 becomes 100.
            command.windResistanceCoefficient = (int) (100 * windResistanceCoefficient * RESISTANCE_PERCENTAGE_STEP_SIZE);
        }
        this.sendAntAcknowledge(command, true);
        if (DEBUG) {
            this.requestCommandStatus();
        }
    }

    /**
     * Sends the track resistance (slope and rolling resistance).
     */
    private void sendTrackResistance() {
        TrackResistance command = new TrackResistance();
        // Both values are taken from the fields set by changeSlope, which fills rollingResistance
        // with the default when it was NaN.
        command.setSlopePercentage(slope);
        command.setRollingResistance(rollingResistance);

        sendAntAcknowledge(command, true);
        if (DEBUG) {
            this.requestCommandStatus();
        }
    }

    /**
     * Changes the wheel diameter of the bicycle.
     *
     * @param diameter the wheel diameter
     */
    public void changeDiameter(double diameter) {
        // A NaN diameter never equals itself, so passing NaN resends the user configuration on
        // every call.
        if (wheelDiameter != diameter) {
            wheelDiameter = diameter;
            sendUserConfiguration();
        }
    }

    /**
     * Changes the weight of the bicycle and the rider.
     *
     * @param bikeWeight the weight of the bicycle.
     * @param bodyWeight the weight of the rider.
     */
    public void changeWeight(double bikeWeight, double bodyWeight) {
        // A change in either weight resends both together with the stored wheel diameter.
        if ((this.bikeWeight != bikeWeight) || (this.bodyWeight != bodyWeight)) {
            this.bikeWeight = bikeWeight;
            this.bodyWeight = bodyWeight;
            sendUserConfiguration();
        }
    }

    /**
     * Changes the slope of the road to simulate the virtual load.
     *
     * @param slope                     the slope in percent.
     * @param windResistanceCoefficient the wind resistance coefficient.
     * @param rollingResistance         the rolling resistance.
     */
    public void changeSlope(double slope, double windResistanceCoefficient, double rollingResistance) {
        // Order is user configuration, then wind, then track, each sent only when needed; the
        // trainer's configuration-required flag forces the first on every call.
        if (needsUserConfiguration) {
            sendUserConfiguration();
        }

        if (this.windResistanceCoefficient != windResistanceCoefficient) {
            this.windResistanceCoefficient = windResistanceCoefficient;
            sendWindResistance();
        }
        // Substituting before the comparison means repeated NaN inputs compare as 0.004 and do not
        // resend the track command each time.
        if (Double.isNaN(rollingResistance)) {
            rollingResistance = DEFAULT_ROLLING_RESISTANCE;
        }
        if ((this.slope != slope) || (this.rollingResistance != rollingResistance)) {
            this.slope = slope;
            this.rollingResistance = rollingResistance;
            sendTrackResistance();
        }
    }

    // endregion

    // region "Accessing"

    @Override
    public Accessor createAccessor() {
        // Once a sub-profile exists, its accessor replaces the generic FECAccessor.
        final TacxSpecificProfile deviceSpecificProtocol = this.deviceSpecificProtocol;
        if (deviceSpecificProtocol == null) {
            return new FECAccessor(peripheralReference.get(), this);
        }

        return deviceSpecificProtocol.createAccessor();
    }

    @Override
    public Peripheral getPeripheral() {
        return peripheralReference.get();
    }

    /**
     * Requests the SerialAndSoftwareVersion page from the peripheral.
     */
    private void requestSerialAndSoftwareVersion() {
        requestPage(81);
    }

    /**
     * Requests the ManufacturerInformation page from the peripheral.
     */
    private void requestManufacturerInformation() {
        requestPage(80);
    }

    /**
     * Requests the peripheral capabilities.
     */
    private void requestCapabilities() {
        requestPage(54);
    }

    protected void requestPage(int page) {
        // The true argument is passed to every page request built here.
        RequestDataPage command = new RequestDataPage(page, true);
        sendAntAcknowledge(command, true);
    }

    protected void requestPage(int page, int subPage) {
        RequestDataPage command = new RequestDataPage(page, subPage, true);
        sendAntAcknowledge(command, true);
    }

    // endregion

    // region "Calibration"
    public void startCalibration() {
        // Both zero-offset and spin-down calibration are requested together; incoming
        // CalibrationProgress and CalibrationRequest pages then drive the calibration state.
        final PeripheralImpl peripheral = (PeripheralImpl) getPeripheral();
        if (peripheral == null) {
            return;
        }

        calibrationtTargetReached = false;
        final CalibrationRequest msg = new CalibrationRequest();
        msg.zeroOffsetCalibration = TRUE;
        msg.spinDownCalibration = TRUE;
        sendAntAcknowledge(msg, true);
        sendEvent(new CalibrationEvent(peripheral.getCalibrationText("calibration_start_cycling")));
        peripheral.updateCalibrationState(CalibrationState.NOT_ACTIVE);
    }

    /**
     * end calibration
     */
    public void endCalibration() {
        // Sends a CalibrationRequest without setting either calibration flag.
        final CalibrationRequest msg = new CalibrationRequest();
        sendAntAcknowledge(msg, true);
    }

    private boolean isLegacyTacx() {
        // For these types, speed pages with zero virtualSpeed are dropped, and product pages do
        // not set the serial number.
        switch (getPeripheral().getPeripheralType()) {
            case BUSHIDO:
            case FLOW:
            case FLUX_2:
            case FLUX:
            case VORTEX:
            case GENIUS: {
                return true;
            }
        }
        return false;
    }

    // endregion

    // region "Handle incoming ANT messages"
    @Override
    public void onAntReceived(int deviceType, @Nonnull byte[] data) {
        // Only payloads for the device type this profile uses (see getDeviceType) are handled.
        if (deviceType != 17) {
            return;
        }
        final PeripheralImpl peripheral = (PeripheralImpl) getPeripheral();
        if (peripheral == null) {
            return;
        }

        // A null result means the page is not registered here; the sub-profile, if any, gets the
        // raw bytes instead.
        Object msg = antBytes.fromAntBytes(data);
        if (msg == null) {
            final TacxSpecificProfile deviceSpecificProtocol = this.deviceSpecificProtocol;
            if (deviceSpecificProtocol != null) {
                deviceSpecificProtocol.onAntReceived(deviceType, data);
            }
            return;
        }

        if (msg instanceof GeneralData) {
            GeneralData gd = (GeneralData) msg;
            // Legacy trainers' speed pages with zero virtual speed are ignored entirely, including
            // their heart rate value.
            if (isLegacyTacx() && gd.virtualSpeed == 0) {
                return;
            }
            // The event is kept in State so TrainerData can tell whether any speed has been
            // reported yet.
            currentState.speedEvent = new SpeedEvent(gd.speed / M_TO_KM);
            sendEvent(currentState.speedEvent);

            // A bpm of 255 is handled as no heart rate: the first one after valid readings sends a
            // NaN heart rate and withdraws the capability, while further 255 values send nothing.
            if (gd.bpm != 255) {
                if (!currentState.hrAvailable) {
                    currentState.hrAvailable = true;
                    notifyCapabilitiesChanged();
                }
                sendEvent(new HrEvent(gd.bpm));
            } else {
                if (currentState.hrAvailable) {
                    sendEvent(new HrEvent(Double.NaN));
                    currentState.hrAvailable = false;
                    notifyCapabilitiesChanged();
                }
            }
        } else if (msg instanceof TrainerData) {
            TrainerData td = (TrainerData) msg;
            sendEvent(new WattEvent(td.instantaneousPower));
            sendEvent(new RpmEvent(td.cadence));
            // State starts with a NaN speed event; until GeneralData arrives, each power page also
            // reports a zero speed.
            if (Double.isNaN(currentState.speedEvent.getValue())) {
                // No speed received yet, report zero speed
                sendEvent(new SpeedEvent(0.0));
            }
            needsResistanceCalibration = td.bicycleResistanceCalibrationRequired == TRUE;
            needsUserConfiguration = td.userConfigurationRequired == TRUE;
        } else if (msg instanceof ManufacturerInformation) {
            ManufacturerInformation mi = (ManufacturerInformation) msg;
            // Manufacturer IDs other than 89 (TACX) and 1 (GARMIN) mark the device generic and
            // create no sub-profile.
            if (mi.manufacturerID != 89 && mi.manufacturerID != 1) {
                peripheral.setPeripheralType(PeripheralType.GENERIC_FEC);
                peripheral.setManufacturer(Manufacturer.GENERIC);
            } else {
                // The type must be set before createDeviceSpecificProtocol, which selects the
                // sub-profile by it; passing false starts the new sub-profile's onReady at once.
                final PeripheralType peripheralType = PeripheralType.getByModelNumber(mi.modelNumber);
                peripheral.setPeripheralType(peripheralType);
                createDeviceSpecificProtocol(false);

                switch (mi.manufacturerID) {
                    case 89: {
                        peripheral.setManufacturer(Manufacturer.TACX);
                        break;
                    }
                    case 1: {
                        peripheral.setManufacturer(Manufacturer.GARMIN);
                        break;
                    }
                }
            }
            // Only the first manufacturer page per State stores the page and notifies delegates;
            // later pages still update type and manufacturer. Storing it first matters because
            // allRequiredPagesRead checks this field.
            if (currentState.manufacturerInformation == null) {
                currentState.manufacturerInformation = mi;
                notifyAllRequiredPagesLoaded();
                notifyCapabilitiesChanged();
            }
        } else if (msg instanceof ProductInformation) {
            ProductInformation pi = (ProductInformation) msg;
            currentState.productInformation = pi;
            // Legacy types keep whatever serial the peripheral already has.
            if (!isLegacyTacx()) {
                peripheral.setSerial(PeripheralUtils.formatSerialNumber(pi.serialNumber));
            }
        }

        // This second chain handles the remaining page types; each decoded message matches exactly
        // one branch across both chains.
        if (msg instanceof FECapabilities) {
            FECapabilities capabilities = (FECapabilities) msg;
            currentState.feCapabilities = capabilities;
            maxResistance = capabilities.maximumResistance;
            targetPowerMode = capabilities.targetPowerMode == TRUE;
            basicResistanceMode = capabilities.basicResistanceMode == TRUE;
            simulationMode = capabilities.simulationMode == TRUE;
            // peripheral.onReady runs only for the first capabilities page this profile instance
            // ever sees, since the flag is not reset on disconnect.
            if (!capabilitiesDiscovered) {
                capabilitiesDiscovered = true;
                peripheral.onReady();
            }
        } else if (msg instanceof CalibrationProgress) {
            CalibrationProgress cp = (CalibrationProgress) msg;
            // Progress pages are acted on only while a zero-offset or spin-down calibration is
            // reported.
            if (cp.spinDownCalibration == TRUE || cp.zeroOffsetCalibration == TRUE) {
                final SpeedEvent targetSpeedEvent = new SpeedEvent(cp.targetSpeed / M_TO_KM);
                final CalibrationProgress.Condition condition = cp.getSpeedCondition();
                // TOO_LOW prompts acceleration only until the target was reached once; OK prompts
                // deceleration on every page; other conditions change nothing.
                switch (condition) {
                    case TOO_LOW: {
                        if (!calibrationtTargetReached) {
                            sendEvent(new CalibrationEvent(peripheral.getCalibrationText("calibration_accelerate_fec"), CalibrationEvent.Action.ACCELERATE));

                            peripheral.updateCalibrationState(CalibrationState.ACCELERATE);
                        }
                        break;
                    }
                    case OK: {
                        calibrationtTargetReached = true;
                        sendEvent(new CalibrationEvent(peripheral.getCalibrationText("calibration_decelerate"), CalibrationEvent.Action.DECELERATE));
                        peripheral.updateCalibrationState(CalibrationState.DECELERATE);
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        } else if (msg instanceof CalibrationRequest) {
            CalibrationRequest cr = (CalibrationRequest) msg;
            // The trainer's CalibrationRequest page carries the result: with the spin-down flag
            // set, the normalized spin-down time is reported and the state becomes DONE; otherwise
            // the state becomes ERROR.
            if (cr.spinDownCalibration == TRUE) {
                sendEvent(new CalibrationEvent(peripheral.normalizeCalibrationValue(cr.spinDownTime)));
                peripheral.updateCalibrationState(CalibrationState.DONE);
            } else {
                sendEvent(new CalibrationEvent(peripheral.getCalibrationText("calibration_error")));
                peripheral.updateCalibrationState(CalibrationState.ERROR);
            }
        } else if (msg instanceof CommonData) {
            CommonData cd = (CommonData) msg;
            // Pages without a temperature emit nothing.
            if (cd.hasTemperature()) {
                sendEvent(new TemperatureEvent(cd.getTemperature()));
            }
        } else if (msg instanceof UserConfiguration) {
            UserConfiguration uc = (UserConfiguration) msg;
        } else if (msg instanceof CommandStatusData) {
            CommandStatusData cs = (CommandStatusData) msg;
            // Any status other than PASS is passed to the crash reporter as an exception object;
            // it is not thrown, and processing continues.
            if (cs.getCommandStatus() != CommandStatusData.CommandStatus.PASS) {
                InstanceManager.crashReporterManager().report(new FECProfileException("CommandStatusData " + cs.getCommandStatus() + " " + cs.lastReceivedCommandID));
            }

            if (lastBasicResistance != null && cs.lastReceivedCommandID == 48) {
                if (cs.data4 != lastBasicResistance.totalResistance) {
                    InstanceManager.crashReporterManager().report(new FECProfileException("CommandStatusData invalid " + cs.getCommandStatus() + " " + cs.lastReceivedCommandID + lastBasicResistance.totalResistance));
                }
            }
            if (lastWindResistance != null) {
                int lastReceivedCommandID = cs.lastReceivedCommandID;
            }
            if (lastTrackResistance != null && cs.lastReceivedCommandID == 51) {
                if (cs.data4 != lastTrackResistance.rollingResistance) {
                    InstanceManager.crashReporterManager().report(new FECProfileException("CommandStatusData invalid" + cs.getCommandStatus() + " " + cs.lastReceivedCommandID + lastTrackResistance.rollingResistance));
                }
            }
            if (lastTargetPower != null && cs.lastReceivedCommandID == 49) {
                if (cs.data3 != (0xFF & lastTargetPower.targetPower)) {
                    InstanceManager.crashReporterManager().report(new FECProfileException("CommandStatusData invalid" + cs.getCommandStatus() + " " + cs.lastReceivedCommandID + lastTargetPower.targetPower));
                }
            }

            // Command status pages are also forwarded to the sub-profile after this profile's own
            // handling.
            final TacxSpecificProfile deviceSpecificProtocol = this.deviceSpecificProtocol;
            if (deviceSpecificProtocol != null) {
                deviceSpecificProtocol.onAntReceived(deviceType, data);
            }
        }
    }

    /**
     * Chooses the sub-profile class by peripheral type: NEO_2 and NEO_2T share one class, UNKNOWN
     * gets none, and unlisted types get the base TacxSpecificProfile. An existing sub-profile is
     * never replaced. With onInit true, the new sub-profile's onReady is not called here.
     */
    public void createDeviceSpecificProtocol(boolean onInit) {
        final PeripheralImpl peripheral = (PeripheralImpl) getPeripheral();
        if (peripheral == null) {
            return;
        }

        switch (peripheral.getPeripheralType()) {
            case NEO: {
                if (deviceSpecificProtocol == null) {
                    final NeoSpecificProfile neoSpecificProtocol = new NeoSpecificProfile(peripheral, this);
                    setDeviceSpecificProtocol(neoSpecificProtocol, onInit);
                }
                break;
            }
            case NEO_2: {

                if (deviceSpecificProtocol == null) {
                    final Neo2SpecificProfile neoSpecificProtocol = new Neo2SpecificProfile(peripheral, this);
                    setDeviceSpecificProtocol(neoSpecificProtocol, onInit);
                }
                break;
            }
            case NEO_2T: {

                if (deviceSpecificProtocol == null) {
                    final Neo2SpecificProfile neoSpecificProtocol = new Neo2SpecificProfile(peripheral, this);
                    setDeviceSpecificProtocol(neoSpecificProtocol, onInit);
                }
                break;
            }
            case NEO_SMART_BIKE: {

                if (deviceSpecificProtocol == null) {
                    final NeoBikeSpecificProfile neoBikeSpecificProtocol = new NeoBikeSpecificProfile(peripheral, this);
                    setDeviceSpecificProtocol(neoBikeSpecificProtocol, onInit);
                }
                break;
            }
            case MAGNUM: {
                if(deviceSpecificProtocol == null){
                    final MagnumSpecificProfile magnumSpecificProtocol = new MagnumSpecificProfile(peripheral, this);
                    setDeviceSpecificProtocol(magnumSpecificProtocol, onInit);
                }
                // Set on every call for MAGNUM, even when the sub-profile already exists, so
                // CYCLING drops out of getCapabilities.
                currentState.cyclingAvailable = false;
                break;
            }
            case UNKNOWN: {
                break;
            }
            default: {
                if (deviceSpecificProtocol == null) {
                    final TacxSpecificProfile tacxSpecificProtocol = new TacxSpecificProfile(peripheral, this);
                    setDeviceSpecificProtocol(tacxSpecificProtocol, onInit);
                }
                break;
            }
        }
    }

    /**
     * Returns whether all data of the current state has been set.
     *
     * @return whether all data of the current state has been set.
     */
    @Override
    public boolean allRequiredPagesRead() {
        // True only when the manufacturer page is stored and the sub-profile, if one exists,
        // reports its own pages read.
        final boolean deviceSpecificProtocolRead;
        final TacxSpecificProfile deviceSpecificProtocol = this.deviceSpecificProtocol;
        if (deviceSpecificProtocol != null) {
            deviceSpecificProtocolRead = deviceSpecificProtocol.allRequiredPagesRead();
        } else {
            deviceSpecificProtocolRead = true;
        }

        return deviceSpecificProtocolRead && currentState.manufacturerInformation != null;
    }

    /**
     * Notifies all the delegates that the FEC profile finished loading the required initial pages.
     */
    private void notifyAllRequiredPagesLoaded() {
        // Nothing is sent while required pages are missing; there is no deferred retry here, so
        // the call that completes the pages must trigger it.
        if (allRequiredPagesRead()) {
            for (PeripheralProfileDelegate delegate : delegates) {
                delegate.onAllRequiredPagesLoaded();
            }
        }
    }

    /**
     * Notifies all the delegates that the FEC profile capabilities has changed.
     */
    private void notifyCapabilitiesChanged() {
        // Guarded like notifyAllRequiredPagesLoaded, so capability changes before the required
        // pages are read are not announced by this method.
        if (allRequiredPagesRead()) {
            for (PeripheralProfileDelegate delegate : delegates) {
                delegate.onCapabilitiesChanged(this);
            }
        }
    }

    @Override
    public boolean hasCapabilityEnabled(@Nonnull Capability capability) {
        // Rebuilds the full capability list, sub-profile capabilities included, on each query.
        return getCapabilities().contains(capability);
    }


    // endregion

    // region "State changes"
    @Override
    public void onReady() {
        /*
         * On Bluetooth, stop if the FEC RX characteristic is missing, and subscribe to it first
         * if that has not been done yet.
         */
        if (getPeripheral().getRemoteDeviceWrapper() instanceof BluetoothRemoteDeviceWrapper) {
            // On Bluetooth, a missing FEC RX characteristic stops setup. If it is not subscribed
            // yet, this call subscribes and returns, so the page requests go out only on a later
            // onReady call.
            final BluetoothRemoteDeviceWrapper bluetoothRemoteDeviceWrapper =
                    (BluetoothRemoteDeviceWrapper) getPeripheral().getRemoteDeviceWrapper();

            if (!bluetoothRemoteDeviceWrapper.hasCharacteristic(TacxUUIDs.FEC_RX, TacxUUIDs.FEC_BRAKE_SERVICE)) {
                return;
            }

            if (!bluetoothRemoteDeviceWrapper.isSubscribed(TacxUUIDs.FEC_RX)) {
                bluetoothRemoteDeviceWrapper.subscribeToCharacteristic(TacxUUIDs.FEC_RX, TacxUUIDs.FEC_BRAKE_SERVICE);
                return;
            }
        }

        // Runs before the requests so the next configuration or slope change is sent in full.
        resetTrainingState();

        // Request the initial values
        if (currentState.manufacturerInformation == null) {
            requestManufacturerInformation();
        }

        if (currentState.productInformation == null) {
            requestSerialAndSoftwareVersion();
        }

        if (currentState.feCapabilities == null) {
            requestCapabilities();
        }

        final TacxSpecificProfile deviceSpecificProtocol = this.deviceSpecificProtocol;
        // The sub-profile starts after this profile's own requests have been sent.
        if (deviceSpecificProtocol != null) {
            deviceSpecificProtocol.onReady();
        }
    }

    @Override
    public void onDisconnected() {
        // The sub-profile is told first; capabilitiesDiscovered, the mode flags and the
        // sub-profile itself survive the new State.
        final TacxSpecificProfile deviceSpecificProtocol = this.deviceSpecificProtocol;
        if (deviceSpecificProtocol != null) {
            deviceSpecificProtocol.onDisconnected();
        }
        currentState = new State();
    }
    // endregion

    // region "Versions"
    public void updateVersion() {
        final TacxSpecificProfile deviceSpecificProtocol = this.deviceSpecificProtocol;
        if (deviceSpecificProtocol != null) {
            deviceSpecificProtocol.updateVersion();
        }
    }
    // endregion

    // region "Getters and Setters"
    @Nullable
    public TacxSpecificProfile getDeviceSpecificProtocol() {
        return deviceSpecificProtocol;
    }

    /**
     * Existing delegates are copied into the sub-profile before it is published, so it reaches
     * both earlier and later delegates (addDelegate forwards later ones). A second call is
     * ignored.
     */
    private void setDeviceSpecificProtocol(@Nonnull TacxSpecificProfile deviceSpecificProtocol, boolean onInit) {
        if (this.deviceSpecificProtocol == null) {
            for (PeripheralProfileDelegate delegate : delegates) {
                deviceSpecificProtocol.addDelegate(delegate);
            }
            this.deviceSpecificProtocol = deviceSpecificProtocol;
            if (!onInit) {
                deviceSpecificProtocol.onReady();
            }
        }
    }

    @Override
    public boolean everyThingUpdated() {
        // Always true for this profile.
        return true;
    }

    // endregion

    // region "Delegate management"
    @Override
    public void addDelegate(PeripheralProfileDelegate peripheralProfileDelegate) {
        // Also forwarded to the sub-profile so both report to the same delegate.
        delegates.add(peripheralProfileDelegate);
        final TacxSpecificProfile deviceSpecificProtocol = this.deviceSpecificProtocol;
        if (deviceSpecificProtocol != null) {
            deviceSpecificProtocol.addDelegate(peripheralProfileDelegate);
        }
    }

    @Override
    public void removeDelegate(PeripheralProfileDelegate peripheralProfileDelegate) {
        // Also removed from the sub-profile, mirroring addDelegate.
        delegates.remove(peripheralProfileDelegate);
        final TacxSpecificProfile deviceSpecificProtocol = this.deviceSpecificProtocol;
        if (deviceSpecificProtocol != null) {
            deviceSpecificProtocol.removeDelegate(peripheralProfileDelegate);
        }
    }

    @Override
    public void delegateUpdated(PeripheralProfileDelegate peripheralProfileDelegate) {
        final TacxSpecificProfile deviceSpecificProtocol = this.deviceSpecificProtocol;
        if (deviceSpecificProtocol != null) {
            deviceSpecificProtocol.delegateUpdated(peripheralProfileDelegate);
        }
        // Unlike notifyCapabilitiesChanged, this reports to the delegate whether or not the
        // required pages have been read.
        peripheralProfileDelegate.onCapabilitiesChanged(this);
    }
    // endregion

    // region "Factory resetting"

    /**
     * Reset to factory defaults
     */
    @Override
    public void resetToFactoryDefaults() {
        final TacxSpecificProfile deviceSpecificProtocol = this.deviceSpecificProtocol;
        if (deviceSpecificProtocol != null) {
            // Has no effect unless a sub-profile exists.
            deviceSpecificProtocol.resetToFactoryDefaults();
        }
    }
    // endregion

    // region "Version management"

    /**
     * Gets the list of supported version types
     *
     * @return List of supported version types
     */
    @Override
    public ArrayList<Version.Type> supportVersionTypes() {
        final TacxSpecificProfile deviceSpecificProtocol = this.deviceSpecificProtocol;
        if (deviceSpecificProtocol != null) {
            // Returns a new empty list when there is no sub-profile; the same holds for
            // getVisibleVersionTypes.
            return deviceSpecificProtocol.supportVersionTypes();
        }
        return new ArrayList<>();
    }

    /**
     * Get visible version types
     *
     * @return List of visible version types
     */
    @Override
    public ArrayList<Version.Type> getVisibleVersionTypes() {
        final TacxSpecificProfile deviceSpecificProtocol = this.deviceSpecificProtocol;
        if (deviceSpecificProtocol != null) {
            return deviceSpecificProtocol.getVisibleVersionTypes();
        }
        return new ArrayList<>();
    }
    // endregion

    public int getDeviceType() {
        // The same device type is used for every send and for filtering in onAntReceived.
        return 17;
    }

    @Override
    public boolean isSupported() {
        // False when the peripheral or its remote device wrapper is missing; otherwise the wrapper
        // decides for this device type.
        final PeripheralImpl peripheral = (PeripheralImpl) getPeripheral();
        if (peripheral == null) {
            return false;
        }
        RemoteDeviceWrapper remoteDeviceWrapper = peripheral.getRemoteDeviceWrapper();
        if (remoteDeviceWrapper == null) {
            return false;
        }

        return remoteDeviceWrapper.isSupported(17);
    }

    /**
     * Per-connection data, replaced on disconnect; the null pages mark what onReady still has to
     * request.
     */
    public class State {
        @Nonnull
        SpeedEvent speedEvent = new SpeedEvent(Double.NaN);
        ManufacturerInformation manufacturerInformation = null;
        FECapabilities feCapabilities = null;
        ProductInformation productInformation = null;
        boolean hrAvailable = false;
        /**
         * Starts true; only the MAGNUM branch of createDeviceSpecificProtocol clears it.
         */
        boolean cyclingAvailable = true;
    }

    /**
     * Only built to be passed to the crash reporter for command status problems.
     */
    private class FECProfileException extends Exception {
        private FECProfileException(String message) {
            super(message);
        }
    }
}
