/*
 * Turns incoming ANT messages from a Neo-type trainer into error icons, firmware versions and
 * road-feel/setpoint events, and sends Neo training, road-feel and isotonic commands back through
 * the peripheral and the FEC profile. onAntReceived decodes each payload with an AntBytes registry
 * of five message types and dispatches on the decoded class. Two State objects are shared by every
 * method: currentState holds what this side last asked for, and lastBrakeState holds the last
 * NeoTraining reported by the brake. Comparing the two drives the resend checks in changeRoadFeel
 * and the result of everyThingUpdated. Neo-specific delegates are kept in a separate set and told
 * about every command sent.
 */
package tacx.unified.communication.peripherals.profiles;

import lormetra.rs.antbytes.AntBytes;
import lormetra.rs.antbytes.AntBytesImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.annotation.Nonnull;

import tacx.unified.InstanceManager;
import tacx.unified.base.UnitType;
import tacx.unified.communication.datamessages.fec.CommandStatusData;
import tacx.unified.communication.datamessages.fec.specific.neo.NeoError;
import tacx.unified.communication.datamessages.fec.specific.neo.NeoTraining;
import tacx.unified.communication.datamessages.fec.specific.neo.NeoVersion1;
import tacx.unified.communication.datamessages.fec.specific.neo.NeoVersion2;
import tacx.unified.communication.datamessages.fec.specific.neo.RoadFeel;
import tacx.unified.communication.firmware.Version;
import tacx.unified.communication.peripherals.Accessor;
import tacx.unified.communication.peripherals.Capability;
import tacx.unified.communication.peripherals.NeoFECAccessor;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.communication.peripherals.PeripheralImpl;
import tacx.unified.communication.peripherals.PeripheralType;
import tacx.unified.event.AllVersionsDiscoveredEvent;
import tacx.unified.event.error.ErrorIcon;
import tacx.unified.event.error.IconColor;
import tacx.unified.event.workout.PeripheralRoadFeelEvent;
import tacx.unified.event.workout.PeripheralTrainingSetpointEvent;
import tacx.unified.settings.UnitInfo;

/**
 * Parses and sends Neo specific messages.
 */
public class NeoSpecificProfile extends TacxSpecificProfile {

	public final boolean DEBUG = false;

	/**
	 * Message keys passed to sendError as the text for temperature, main-board and sensor icons;
	 * the no-error case uses the literal "ELT_NO_ERROR".
	 */
	private static final String ERROR_HEATSINK = "error_heatsink";

	private static final String ERROR_MOTOR = "error_motor";

	private static final String ERROR_LOAD = "error_load";

	private static final String ERROR_CADENCE_SENSOR = "error_cadence_sensor";

	private static final String ERROR_FLASH_INIT = "error_flash_init";

	private static final String ERROR_FLASH_READ = "error_flash_read";

	/**
	 * Callback that delegates() runs once for each registered Neo delegate.
	 */
	private interface DelegateAction {

		void apply(NeoSpecificProfileDelegate d);

	}

	/**
	 * Copy-on-write set, so adding or removing a delegate during a notification loop does not
	 * disturb the loop, and a delegate added twice is held once.
	 */
	private final Set<NeoSpecificProfileDelegate> delegates;


	/**
	 * Snapshot of a training command plus the isotonic settings; only neoTraining is written into
	 * lastBrakeState, while the isotonic fields are only set on currentState.
	 */
	public class State {
		NeoTraining neoTraining;
		boolean isotonicEnabled;
		double isotonicResistance;

		public State() {
			neoTraining = null;
			isotonicEnabled =false;
			isotonicResistance = 0;
		}
	}

	private final AntBytes antBytes;

	private State currentState;
	private State lastBrakeState;
	/**
	 * Set when command 251 comes back NOT_SUPPORTED and cleared when a NeoVersion2 message
	 * arrives; it controls whether DFU_DSP_APPLICATION is listed in getVisibleVersionTypes.
	 */
	private boolean version2NotSupported;

	NeoSpecificProfile(@Nonnull final PeripheralImpl peripheral, @Nonnull final FECProfile fecProfile) {
		super(peripheral, fecProfile);

		delegates = new CopyOnWriteArraySet<>();

		currentState = new State();
		lastBrakeState = new State();
		version2NotSupported = false;

		// Only the classes registered here can be decoded by fromAntBytes; any other payload
		// decodes to null and is ignored in onAntReceived.
		antBytes = new AntBytesImpl();
		antBytes.register(NeoError.class);
		antBytes.register(NeoVersion1.class);
		antBytes.register(NeoVersion2.class);
		antBytes.register(CommandStatusData.class);
		antBytes.register(NeoTraining.class);
	}

	@Override
	public void onReady() {
		super.onReady();

		// Asking for the training page first lets allRequiredPagesRead become true once the brake
		// answers, since that check needs a non-null currentState.neoTraining.
		requestNeoTraining();
		updateVersion();
	}

	@Override
	public void onDisconnected() {
		super.onDisconnected();
		// Fresh states make allRequiredPagesRead false again until a NeoTraining is received or
		// sent after reconnecting; version2NotSupported is kept.
		currentState = new State();
		lastBrakeState = new State();
	}

	@Override
	public void onAntReceived(final int code, @Nonnull final byte[] antBytes) {
		final PeripheralImpl peripheral = (PeripheralImpl)getPeripheral();
		if (peripheral == null) {
			return;
		}

		super.onAntReceived(code, antBytes);

		// The parameter antBytes hides the registry field, so the field has to be reached through
		// this.
		final Object message = this.antBytes.fromAntBytes(antBytes);
		if (message == null) {
			return;
		}

		if (message instanceof NeoError) {
			final NeoError neoError = (NeoError) message;

			// Each NeoError message sets the over-voltage and main-board icons exactly once, and
			// the temperature icon one or more times, with a CORRECT colour whenever no flag of
			// that group applies.
			if (neoError.systemAlertErrorVBusHigh || neoError.systemAlertErrorVBusHighOffline) {
				peripheral.sendError(ErrorIcon.OVER_VOLTAGE, IconColor.RED, "error",null);
			} else {
				peripheral.sendError(ErrorIcon.OVER_VOLTAGE, IconColor.CORRECT, "ELT_NO_ERROR",null);
			}

			// Temperature flags are ranked: any max error (red) hides min errors (blue), which
			// hide high warnings (orange). Within a rank every flag that is set sends its own
			// icon.
			if (neoError.systemAlertErrorTHeatsinkMax || neoError.systemAlertErrorTLoadMax || neoError.systemAlertErrorTMotorMax) {
				if (neoError.systemAlertErrorTHeatsinkMax) {
					peripheral.sendError(ErrorIcon.TEMPERATURE, IconColor.RED,ERROR_HEATSINK,null);
				}

				if (neoError.systemAlertErrorTLoadMax) {
					peripheral.sendError(ErrorIcon.TEMPERATURE, IconColor.RED, ERROR_LOAD,null);
				}

				if (neoError.systemAlertErrorTMotorMax) {
					peripheral.sendError(ErrorIcon.TEMPERATURE, IconColor.RED,ERROR_MOTOR,null);
				}
			} else if (neoError.systemAlertErrorTHeatsinkMin || neoError.systemAlertErrorTLoadMin || neoError.systemAlertErrorTMotorMin) {
				if (neoError.systemAlertErrorTHeatsinkMin) {
					peripheral.sendError(ErrorIcon.TEMPERATURE, IconColor.BLUE,ERROR_HEATSINK,null);
				}

				if (neoError.systemAlertErrorTLoadMin) {
					peripheral.sendError(ErrorIcon.TEMPERATURE, IconColor.BLUE,ERROR_LOAD,null);
				}

				if (neoError.systemAlertErrorTMotorMin) {
					peripheral.sendError(ErrorIcon.TEMPERATURE, IconColor.BLUE,ERROR_MOTOR,null);
				}
			} else if (neoError.systemAlertWarningTHeatsinkHigh || (neoError.systemAlertWarningTLoadHigh
				|| neoError.systemAlertWarningTMotorHigh) && peripheral.getPeripheralType().equals(PeripheralType.NEO)) {

				// Load and motor temperature warnings alone only lead to a warning on the Neo
				if (neoError.systemAlertWarningTHeatsinkHigh) {
					peripheral.sendError(ErrorIcon.TEMPERATURE,IconColor.ORANGE,ERROR_HEATSINK,null);
				}

				if (neoError.systemAlertWarningTLoadHigh) {
					peripheral.sendError(ErrorIcon.TEMPERATURE,IconColor.ORANGE,ERROR_LOAD,null);
				}

				if (neoError.systemAlertWarningTMotorHigh) {
					peripheral.sendError(ErrorIcon.TEMPERATURE,IconColor.ORANGE,ERROR_MOTOR,null);
				}
			} else {
				peripheral.sendError(ErrorIcon.TEMPERATURE, IconColor.CORRECT,"ELT_NO_ERROR",null);
			}

			// Main-board faults form a single priority chain, so only the first matching flag is
			// shown, e.g. a control error and a flash-read warning together give only the red
			// "error" icon.
			if (neoError.systemAlertErrorCtrl) {
				peripheral.sendError(ErrorIcon.MAIN_BOARD,IconColor.RED,"error",null);
			} else if (neoError.motorControlVersionMismatch) {
				peripheral.sendError(ErrorIcon.MAIN_BOARD,IconColor.RED,"error",null);
			} else if (neoError.userInterfaceVersionMismatch) {
				peripheral.sendError(ErrorIcon.MAIN_BOARD,IconColor.RED,"error",null);
			} else if (neoError.systemAlertErrorEst) {
				peripheral.sendError(ErrorIcon.MAIN_BOARD,IconColor.BLUE,"error",null);
			} else if (neoError.systemAlertWarningFanDriver && peripheral.getPeripheralType().equals(PeripheralType.NEO)) {
				// Fan driver warnings are only shown on the Neo
				peripheral.sendError(ErrorIcon.MAIN_BOARD,IconColor.ORANGE,"error",null);
			} else if (neoError.systemAlertWarningExtFlashRead) {
				peripheral.sendError(ErrorIcon.MAIN_BOARD,IconColor.ORANGE,ERROR_FLASH_READ,null);
			} else if (neoError.systemAlertWarningExtFlashInit) {
				peripheral.sendError(ErrorIcon.MAIN_BOARD,IconColor.ORANGE,ERROR_FLASH_INIT,null);
			} else if (neoError.capasitiveSensorInterfaceFault) {
				peripheral.sendError(ErrorIcon.MAIN_BOARD,IconColor.ORANGE,ERROR_CADENCE_SENSOR,null);
			} else {
				peripheral.sendError(ErrorIcon.MAIN_BOARD,IconColor.CORRECT,"ELT_NO_ERROR",null);
			}
		} else if (message instanceof NeoVersion1) {
			final NeoVersion1 neoGeneral = (NeoVersion1) message;
			peripheral.setVersion(
				new Version(
					neoGeneral.communicationBootloaderMayor,
					neoGeneral.communicationBootloaderMinor,
					neoGeneral.communicationBootloaderBuild,
					Version.Type.DFU_NORDIC_BOOTLOADER
				)
			);
		} else if (message instanceof NeoVersion2) {
			// A version 2 reply shows that the request is supported after all, so the DSP
			// application version becomes visible again.
			version2NotSupported = false;
			final NeoVersion2 neoVersion2 = (NeoVersion2) message;
			peripheral.setVersion(
				new Version(
					neoVersion2.motorControlMayor,
					neoVersion2.motorControlMinor,
					neoVersion2.motorControlBuild,
					Version.Type.DFU_DSP_APPLICATION
				)
			);
			peripheral.setVersion(
				new Version(
					neoVersion2.communicationMayor,
					neoVersion2.communicationMinor,
					neoVersion2.communicationBuild,
					Version.Type.DFU_NORDIC_APPLICATION
				)
			);
		} else if (message instanceof NeoTraining) {
			final NeoTraining neoTraining = (NeoTraining) message;

			// The brake report always becomes lastBrakeState, but it seeds currentState only when
			// nothing has been requested yet, so a local change waiting to be confirmed is not
			// overwritten; the two then differ until the brake echoes the same values.
			lastBrakeState.neoTraining = neoTraining;
			if (currentState.neoTraining == null) {
				currentState.neoTraining = neoTraining;
			}

			peripheral.sendEvent(new PeripheralRoadFeelEvent(neoTraining.getRoadFeelType(),neoTraining.roadsurface_intensity),this);
			peripheral.sendEvent(new PeripheralTrainingSetpointEvent(neoTraining.hasIsokinetic(),neoTraining.getTrainingSetpoint()),this);
		}
	}

	@Override
	void handleCommandStatusData(@Nonnull CommandStatusData commandStatusData) {
		final Peripheral peripheral = getPeripheral();
		if (peripheral == null) {
			return;
		}

		super.handleCommandStatusData(commandStatusData);

		// 251 is one of the two pages asked for in updateVersion; when it is refused, the flag
		// hides the DSP application version and the event republishes allVersionsDiscovered() with
		// that change applied.
		if (commandStatusData.lastReceivedCommandID == 251 && commandStatusData.getCommandStatus().equals(CommandStatusData.CommandStatus.NOT_SUPPORTED)) {
			version2NotSupported = true;

			peripheral.sendEvent(new AllVersionsDiscoveredEvent(peripheral.allVersionsDiscovered()),null);
		}
	}

	@Override
	public Accessor createAccessor() {
		return new NeoFECAccessor(getPeripheral(),getFecProfile(),this);
	}

	@Override
	public void updateVersion() {
		final FECProfile fecProfile = getFecProfile();
		if (fecProfile == null) {
			return;
		}

		// The answers come back asynchronously through onAntReceived as NeoVersion1 and
		// NeoVersion2 messages.
		fecProfile.requestPage(250);
		fecProfile.requestPage(251);
	}

	/**
	 * Request training status data
	 */
	public void requestNeoTraining() {
		final FECProfile fecProfile = getFecProfile();
		if (fecProfile == null) {
			return;
		}

		fecProfile.requestPage(252);
	}

	/**
	 * Send the NeoTraining objects
	 */
	private void send(final NeoTraining command) {
		final PeripheralImpl peripheral = (PeripheralImpl)getPeripheral();
		if (peripheral == null) {
			return;
		}

		// Delegates are told the values of the command just sent, not values confirmed by the
		// brake; brake reports reach listeners only as peripheral events in onAntReceived.
		peripheral.sendAntAcknowledge(17,command,true);

		delegates(d -> d.onTrainingSetPointChanged(command.hasIsokinetic(),command.getTrainingSetpoint()));
		delegates(d -> d.onRoadFeelChanged(command.getRoadFeelType(),command.roadsurface_intensity));
	}

	/**
	 * Change the Road Feel.
	 * @param roadFeel of this brake.
	 * @param intensity of this brake.
	 */
	public void changeRoadFeel(final RoadFeel roadFeel, final int intensity) {
		final FECProfile fecProfile = getFecProfile();
		if (fecProfile == null) {
			return;
		}

		// When the state is not dirty, both neoTraining values are non-null, so the dereferences
		// after the short-circuit are reached only with a value present. Example: brake and
		// currentState both at intensity 50 with the same feel; a call with 50 sends nothing, a
		// call with 60 sends a new NeoTraining.
		if (!roadFeel.equals(RoadFeel.SIMULATION_OFF)) {
			if (isNeoTrainingStateDirty() || currentState.neoTraining.roadsurface_intensity != intensity || !currentState.neoTraining.getRoadFeelType().equals(roadFeel)) {
				currentState.neoTraining = new NeoTraining(roadFeel,intensity);
				send(currentState.neoTraining);
			}
		} else if (isNeoTrainingStateDirty() || !currentState.neoTraining.getRoadFeelType().equals(RoadFeel.SIMULATION_OFF)) {
			currentState.neoTraining = new NeoTraining(RoadFeel.SIMULATION_OFF,0);
			send(currentState.neoTraining);
		}
	}

	/**
	 * Enable or disable to use of a trainings setpoint.
	 * @param enable to enable or disable the trainings setpoint.
	 * @param trainingSetPoint percentage to change the brake to. Only valid when enable is true.
	 */
	public void changeTrainingSetPoint(final boolean enable, final int trainingSetPoint) {
		final FECProfile fecProfile = getFecProfile();
		if (fecProfile == null) {
			return;
		}

		// Unlike changeRoadFeel this path has no dirty check, so every call sends a command. After
		// the setpoint, FEC resistance is set to 0, the weights are passed as NaN and the slope as
		// 0.
		if (enable) {
			currentState.neoTraining = new NeoTraining(enable,trainingSetPoint);
			send(currentState.neoTraining);

			fecProfile.changeResistancePercentage(0f);
			fecProfile.changeWeight(Double.NaN,Double.NaN);
			fecProfile.changeSlope(0f,Double.NaN,Double.NaN);
		} else {
			// Disabling sends a default NeoTraining and stores it in currentState.
			final NeoTraining command = new NeoTraining();
			currentState.neoTraining = command;

			send(command);
		}
	}


	/**
	 * Enable or disable to use of an Isotonic setpoint.
	 * @param enable to enable or disable the trainings setpoint.
	 * @param resistancePercentage percentage to change the brake to. Only valid when enable is true.
	 */
	public void changeIsotonic(final boolean enable, final double resistancePercentage) {
		final FECProfile fecProfile = getFecProfile();
		if (fecProfile == null) {
			return;
		}

		if (enable) {
			// The Neo training command goes out before the FEC resistance, weight and slope
			// changes; only after all of them are the isotonic fields stored and delegates
			// notified.
			final NeoTraining command = new NeoTraining(false);
			currentState.neoTraining = command;
			send(command);

			fecProfile.changeResistancePercentage(resistancePercentage);
			fecProfile.changeWeight(0f,0f);
			fecProfile.changeSlope(0f,0f,0f);

			currentState.isotonicEnabled = true;
			currentState.isotonicResistance = resistancePercentage;
			delegates(d -> d.onIsotonicChanged(true,resistancePercentage));
		} else {
			// Disabling sends no NeoTraining; it only puts the FEC resistance, weights and slope
			// back, using the SETPOINT_SLOPE unit default for the slope.
			fecProfile.changeWeight(Double.NaN,Double.NaN);
			fecProfile.changeResistancePercentage(0f);
			fecProfile.changeSlope(UnitInfo.infoForUnitType(UnitType.SETPOINT_SLOPE).getDefaultValue(),Double.NaN,Double.NaN);

			currentState.isotonicEnabled = false;
			currentState.isotonicResistance = 0;
			delegates(d -> d.onIsotonicChanged(false,0f));
		}
	}


	@Override
	public boolean allRequiredPagesRead() {
		// currentState.neoTraining becomes non-null either from a received NeoTraining or from any
		// local command method.
		return currentState.neoTraining != null && super.allRequiredPagesRead();
	}

	@Override
	public boolean everyThingUpdated() {
		// allRequiredPagesRead is evaluated first, so currentState.neoTraining is non-null for the
		// final equals; true only once the brake has echoed the last requested training command.
		return allRequiredPagesRead() && super.everyThingUpdated() && currentState.neoTraining.equals(lastBrakeState.neoTraining);
	}

	@Override
	public void resetToFactoryDefaults() {
		final FECProfile fecProfile = getFecProfile();
		if (fecProfile == null) {
			return;
		}

		fecProfile.changeResistancePercentage(0f);
		fecProfile.changeWeight(Double.NaN,Double.NaN);
		fecProfile.changeDiameter(Double.NaN);
		fecProfile.sendUserConfiguration();
		fecProfile.changeSlope(UnitInfo.infoForUnitType(UnitType.SETPOINT_SLOPE).getDefaultValue(),Double.NaN,Double.NaN);

		// Sends the FEC weight, resistance and slope changes a second time and notifies delegates
		// that isotonic is off, before a default NeoTraining is sent and stored.
		changeIsotonic(false,0f);

		final NeoTraining neoTraining = new NeoTraining();
		currentState.neoTraining = neoTraining;
		send(neoTraining);

		super.resetToFactoryDefaults();
	}

	@Override
	public void addDelegate(final PeripheralProfileDelegate peripheralProfileDelegate) {
		super.addDelegate(peripheralProfileDelegate);

		if (peripheralProfileDelegate instanceof NeoSpecificProfileDelegate) {
			delegates.add((NeoSpecificProfileDelegate)peripheralProfileDelegate);
		}
	}

	@Override
	public void removeDelegate(final PeripheralProfileDelegate peripheralProfileDelegate) {
		super.removeDelegate(peripheralProfileDelegate);

		if (peripheralProfileDelegate instanceof NeoSpecificProfileDelegate) {
			delegates.remove(peripheralProfileDelegate);
		}
	}

	/**
	 * An exception from one delegate is reported to the crash reporter and the loop goes on with
	 * the rest.
	 */
	private void delegates(final NeoSpecificProfile.DelegateAction delegate) {
		for (final NeoSpecificProfileDelegate peripheralProfileDelegate : delegates) {
			try {
				delegate.apply(peripheralProfileDelegate);
			} catch (final Exception e) {
				InstanceManager.crashReporterManager().report(e);
			}
		}
	}

	@Override
	public void delegateUpdated(final PeripheralProfileDelegate peripheralProfileDelegate) {
		// Replays the stored state to the one delegate given; when no training command is known
		// yet, not even the isotonic values are sent.
		super.delegateUpdated(peripheralProfileDelegate);

		if (peripheralProfileDelegate instanceof NeoSpecificProfileDelegate) {
			final NeoSpecificProfileDelegate neoSpecificProfileDelegate = (NeoSpecificProfileDelegate) peripheralProfileDelegate;
			if (currentState.neoTraining != null) {
				neoSpecificProfileDelegate.onTrainingSetPointChanged(currentState.neoTraining.hasIsokinetic(), currentState.neoTraining.getTrainingSetpoint());
				neoSpecificProfileDelegate.onRoadFeelChanged(currentState.neoTraining.getRoadFeelType(), currentState.neoTraining.roadsurface_intensity);
				neoSpecificProfileDelegate.onIsotonicChanged(currentState.isotonicEnabled, currentState.isotonicResistance);
			}
		}
	}

	/**
	 * Dirty when either side has no training command yet or the brake's last report differs from
	 * what was last requested.
	 */
	private boolean isNeoTrainingStateDirty() {
		return currentState.neoTraining == null
					 || lastBrakeState.neoTraining == null
					 || !lastBrakeState.neoTraining.equals(currentState.neoTraining);
	}

	@Override
	public ArrayList<Version.Type> getVisibleVersionTypes() {
		final ArrayList<Version.Type> versionTypes = new ArrayList<>();
		versionTypes.add(Version.Type.DFU_NORDIC_BOOTLOADER);
		versionTypes.add(Version.Type.DFU_NORDIC_APPLICATION);
		if (!version2NotSupported) {
			versionTypes.add(Version.Type.DFU_DSP_APPLICATION);
		}

		return versionTypes;
	}

	@Override
	public ArrayList<Version.Type> supportVersionTypes() {
		final ArrayList<Version.Type> versionTypes = new ArrayList<>();
		versionTypes.add(Version.Type.DFU_NORDIC_BOOTLOADER);
		versionTypes.add(Version.Type.DFU_NORDIC_APPLICATION);
		versionTypes.add(Version.Type.DFU_DSP_BOOTLOADER);
		versionTypes.add(Version.Type.DFU_DSP_APPLICATION);

		return versionTypes;
	}

	@Override
	public ArrayList<Capability> getCapabilities() {
		final ArrayList<Capability> capabilities = new ArrayList<Capability>() {{
		}};

		// ROAD_FEEL comes first, followed by the capabilities of the superclass.
		Collections.addAll(capabilities,Capability.ROAD_FEEL);
		capabilities.addAll(super.getCapabilities());

		return capabilities;
	}

}
