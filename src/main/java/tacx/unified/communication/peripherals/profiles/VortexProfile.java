/*
 * Decodes ANT payloads from a trainer into speed, power and cadence events, error icons, firmware
 * version and serial number, and runs a calibration handshake with the device. The constructor
 * builds an AntBytes registry, and onAntReceived uses it to parse each payload and branch on the
 * resulting message class. Instantaneous messages go to handleInstantaneous, which moves the
 * calibration sequence forward using the State object it shares with startCalibration,
 * endCalibration and the CalibrationValueVSCSerial branch. A calibration value, loaded from
 * settings or taken from the device after a calibration, is sent with every power request.
 * onDisconnected replaces the State, so each connection starts its calibration tracking fresh.
 */
package tacx.unified.communication.peripherals.profiles;

import lormetra.rs.antbytes.AntBytes;
import lormetra.rs.antbytes.AntBytesImpl;

import java.util.ArrayList;
import java.util.Arrays;

import tacx.unified.InstanceManager;
import tacx.unified.communication.CalibrationState;
import tacx.unified.communication.ant.RemoteDeviceWrapper;
import tacx.unified.communication.bluetooth.BluetoothRemoteDeviceWrapper;
import tacx.unified.communication.datamessages.vortex.BootloaderDataSerial;
import tacx.unified.communication.datamessages.vortex.CalibrationValueVSCSerial;
import tacx.unified.communication.datamessages.vortex.Instantaneous;
import tacx.unified.communication.datamessages.vortex.Request;
import tacx.unified.communication.datamessages.vortex.Serial;
import tacx.unified.communication.datamessages.vortex.SoftwareVersion;
import tacx.unified.communication.firmware.Version;
import tacx.unified.communication.peripherals.Accessor;
import tacx.unified.communication.peripherals.Capability;
import tacx.unified.communication.peripherals.ConnectionType;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.communication.peripherals.PeripheralImpl;
import tacx.unified.communication.peripherals.PeripheralMode;
import tacx.unified.communication.peripherals.VortexAccessor;
import tacx.unified.event.CalibrationEvent;
import tacx.unified.event.PeripheralErrorEvent;
import tacx.unified.event.ResistanceChangedEvent;
import tacx.unified.event.error.ErrorIcon;
import tacx.unified.event.error.IconColor;
import tacx.unified.event.rpm.RpmEvent;
import tacx.unified.event.speed.SpeedEvent;
import tacx.unified.event.watt.WattEvent;
import tacx.unified.settings.SettingsFields;
import tacx.unified.util.functional.Optional;

public class VortexProfile implements AntProfile {

	/**
	 * Mutable per-connection state; onDisconnected swaps in a fresh instance rather than clearing
	 * fields.
	 */
	public class State {
		boolean calibrationRequested;
		/**
		 * Stays null until a status is seen while calibration is active; handleInstantaneous uses
		 * it so each status change is handled only once.
		 */
		Instantaneous.CalibrationStatus calibrationState;
		boolean calibrationValueSent;
		boolean calibrationActive = false;
		/**
		 * Copied into every outgoing Request; it stays 0 until the device sends a
		 * CalibrationValueVSCSerial message.
		 */
		int vscSerial = 0;
		/**
		 * Starts true, so accelerate prompts stay off until startCalibration clears this flag.
		 */
		boolean stopSendingAccelerate = true;
	}

	private static final int DEFAULT_CALIBRATION_VALUE = 20;
	private static final Version ZERO_VERSION = new Version(0, 0, 0, Version.Type.APPLICATION);

	private State currentState = new State();
	private final PeripheralImpl peripheral;
	private final AntBytes antBytes;
	/**
	 * Keeps the Java default of 0 when no settings manager exists at construction, because the
	 * default of 20 is only applied inside that check.
	 */
	private int calibrationValue;

	/**
	 * Constructs a new vortex profile for the supplied peripheral-object.
	 * @param peripheral    the peripheral object
	 */
	public VortexProfile(PeripheralImpl peripheral) {
		this.peripheral = peripheral;
		this.antBytes = new AntBytesImpl();
		// Only these six message classes can come back from fromAntBytes; any other payload
		// matches none of the instanceof branches and is dropped.
		antBytes.register(Instantaneous.class);
		antBytes.register(Request.class);
		antBytes.register(CalibrationValueVSCSerial.class);
		antBytes.register(Serial.class);
		antBytes.register(SoftwareVersion.class);
		antBytes.register(BootloaderDataSerial.class);

		if(InstanceManager.settingsManager() != null) {
			if (InstanceManager.settingsManager().hasValue(peripheral.getAddress(), SettingsFields.CALIBRATION_VALUE)) {
				this.calibrationValue = InstanceManager.settingsManager().getInt(peripheral.getAddress(), SettingsFields.CALIBRATION_VALUE);
			} else {
				this.calibrationValue = DEFAULT_CALIBRATION_VALUE;
			}
		}
	}

	/**
	 * Builds a POWER coupling request that carries the stored calibration value and the current
	 * vscSerial. The log line and the ResistanceChangedEvent happen only when the broadcast
	 * reports success, so listeners hear only about power changes that were sent.
	 */
	public void changeResistancePower(final int power) {
		final Request request = new Request();
		request.setCouplingRequest(Request.CouplingRequest.POWER);
		request.setCalibrationValue(this.calibrationValue);
		request.vscSerial = currentState.vscSerial;
		request.setPower(power);
		final boolean success = this.peripheral.sendAntBroadcast(this.peripheral.getDeviceType(), request, false, true);
		if(InstanceManager.logManager() != null && success) {
			InstanceManager.logManager().log("writing setPower " + power + " success " + success);
		}
		if (success) {
			this.peripheral.sendEvent(new ResistanceChangedEvent(power), this);
		}
	}

	/**
	 * Calls made while calibration is already active are ignored. No command goes to the device
	 * here: calibrationRequested makes handleInstantaneous send the start request once speed
	 * passes 280, and clearing stopSendingAccelerate turns on the accelerate prompts.
	 */
	public void startCalibration() {
		if(!currentState.calibrationActive){
			currentState.calibrationRequested = true;
			currentState.calibrationActive = true;
			this.peripheral.updateCalibrationState(CalibrationState.NOT_ACTIVE);
			this.peripheral.sendEvent(new CalibrationEvent(peripheral.getCalibrationText("calibration_start_cycling"), CalibrationEvent.Action.ACCELERATE), this);
			currentState.stopSendingAccelerate = false;
		}
	}

	/**
	 * Neither calibrationRequested nor calibrationState is reset here; they keep their values
	 * until the next start or a disconnect.
	 */
	public void endCalibration() {
		currentState.calibrationActive = false;
		sendStopCalibration();
	}

	/**
	 * Setting calibrationValueSent here means a CalibrationValueVSCSerial message is only accepted
	 * after a later CAL_NEW status resets the flag to false.
	 */
	private void sendStartCalibration() {
		currentState.calibrationValueSent = true;
		Request r = new Request();
		r.setCalibrationRequest(true);
		r.vscSerial = currentState.vscSerial;
		this.peripheral.sendAntBroadcast(this.peripheral.getDeviceType(), r, true);
	}

	private void sendStopCalibration() {
		currentState.calibrationActive = false;
		Request r = new Request();
		r.setCalibrationRequest(false);
		r.vscSerial = currentState.vscSerial;
		this.peripheral.sendAntBroadcast(this.peripheral.getDeviceType(), r, true);
	}

	private void handleSoftwareVersionMessage(SoftwareVersion softwareVersion) {
		this.peripheral.setVersion(new Version(softwareVersion.mayor, softwareVersion.minor, softwareVersion.build, Version.Type.APPLICATION));
	}

	public int getVscSerial() {
		return currentState.vscSerial;
	}

	@Override
	public void onAntReceived(int devicetype, byte[] data) {
		// Payloads for any other device type are ignored without decoding.
		if (devicetype == 61 || devicetype == 95 || devicetype == 86 || devicetype == 87) {
			Object o = antBytes.fromAntBytes(data);
			// A bootloader message sets the version to 0.0.0. Over Bluetooth it also switches the
			// wrapper to bootloader mode; on any other connection the Optional is empty and
			// nothing else happens.
			if (o instanceof BootloaderDataSerial) {
				this.peripheral.setVersion(ZERO_VERSION);
				Optional.ofNullable(getBluetoothRemoteDeviceWrapper())
						.ifPresent(remoteDeviceWrapper -> remoteDeviceWrapper.setPeripheralMode(PeripheralMode.BOOTLOADER));
			} else if (o instanceof SoftwareVersion) {
				handleSoftwareVersionMessage((SoftwareVersion) o);
				Optional.ofNullable(getBluetoothRemoteDeviceWrapper())
						.ifPresent(remoteDeviceWrapper -> remoteDeviceWrapper.setPeripheralMode(PeripheralMode.APPLICATION));
			} else if (o instanceof Serial) {
				Serial s = (Serial) o;
				// Starts true and is cleared at the check below only when no over-temperature,
				// over-voltage or under-voltage flag is set.
				boolean hasError = true;

				// Temperature
				if (s.boardTemperatureToHigh == 1)
					this.peripheral.sendError(ErrorIcon.TEMPERATURE, IconColor.RED);
				else if (s.tBrakeNTCShort == 1)
					this.peripheral.sendError(ErrorIcon.TEMPERATURE, IconColor.ORANGE);
				else if (s.tBrakeNTCMissing == 1)
					this.peripheral.sendError(ErrorIcon.TEMPERATURE, IconColor.BLUE);
				else
					this.peripheral.sendError(ErrorIcon.TEMPERATURE, IconColor.CORRECT);

				//voltage
				if (s.mainsToHigh == 1) {
					// Both voltage icons are sent on every Serial message, so at most one shows
					// red and a fault that has cleared returns to CORRECT.
					this.peripheral.sendError(ErrorIcon.UNDER_VOLTAGE, IconColor.CORRECT);
					this.peripheral.sendError(ErrorIcon.OVER_VOLTAGE, IconColor.RED);
				} else if (s.mainsToLow == 1) {
					this.peripheral.sendError(ErrorIcon.UNDER_VOLTAGE, IconColor.RED);
					this.peripheral.sendError(ErrorIcon.OVER_VOLTAGE, IconColor.CORRECT);
				} else {
					this.peripheral.sendError(ErrorIcon.UNDER_VOLTAGE, IconColor.CORRECT);
					this.peripheral.sendError(ErrorIcon.OVER_VOLTAGE, IconColor.CORRECT);
				}

				//battery
				if (s.wrongMains == 1) {
					this.peripheral.sendError(ErrorIcon.BATTERY, IconColor.RED);
				} else {
					this.peripheral.sendError(ErrorIcon.BATTERY, IconColor.CORRECT);
				}

				//main board
				if (s.versionMissing == 1 || s.calibrationFailed == 1) {
					this.peripheral.sendError(ErrorIcon.MAIN_BOARD, IconColor.RED);
				} else if (s.noBrakeCoils == 1) {
					this.peripheral.sendError(ErrorIcon.MAIN_BOARD, IconColor.BLUE);
				} else if (s.wrongBrakeCoils == 1) {
					this.peripheral.sendError(ErrorIcon.MAIN_BOARD, IconColor.ORANGE);
				} else {
					this.peripheral.sendError(ErrorIcon.MAIN_BOARD, IconColor.CORRECT);
				}

				if (s.boardTemperatureToHigh != 1 && s.mainsToHigh != 1 && s.mainsToLow != 1) {
					hasError = false;
				}

				// Calibration or coil faults always produce UNKOWN. NONE is sent only when those
				// are clear and hasError is false. For example, mainsToLow=1 alone turns the
				// under-voltage icon red but sends no PeripheralErrorEvent, while tBrakeNTCShort=1
				// alone gives an orange temperature icon and still sends NONE.
				if (s.calibrationFailed != 0 || s.noBrakeCoils != 0 || s.wrongBrakeCoils != 0) {
					this.peripheral.sendEvent(new PeripheralErrorEvent(PeripheralErrorEvent.Error.UNKOWN), this);
				} else if (!hasError) {
					this.peripheral.sendEvent(new PeripheralErrorEvent(PeripheralErrorEvent.Error.NONE), this);
				}

				this.peripheral.setSerial(s.serial());
			} else if (o instanceof Instantaneous) {
				Instantaneous i = (Instantaneous) o;
				handleInstantaneous(i);
			} else if (o instanceof CalibrationValueVSCSerial){
				CalibrationValueVSCSerial s = (CalibrationValueVSCSerial) o;
				// The serial is updated from every such message, whatever the calibration state,
				// so later requests carry it.
				currentState.vscSerial = s.vscSerial;
				// The value is accepted only after CAL_NEW was seen during an active calibration.
				// Marking it sent below makes repeated messages leave the stored value alone.
				if (currentState.calibrationState == Instantaneous.CalibrationStatus.CAL_NEW && !currentState.calibrationValueSent) {
					this.calibrationValue = s.getCalibrationValue();
					if(InstanceManager.settingsManager() != null) {
						InstanceManager.settingsManager().store(peripheral.getAddress(), SettingsFields.CALIBRATION_VALUE, this.calibrationValue);
					}
					this.calibrationValueReceived(this.calibrationValue);
					currentState.calibrationValueSent = true;
					endCalibration();
				}
			}
		}
	}

	private void handleInstantaneous(Instantaneous instantaneous) {
		// The raw speed is divided by 36, so a raw 360 becomes 10.0 and the NO_CAL target of
		// 8.3333 matches a raw 300.
		final SpeedEvent lastSpeedEvent = new SpeedEvent(instantaneous.speed / 36D);
		this.peripheral.sendEvent(lastSpeedEvent, this);
		this.peripheral.sendEvent(new WattEvent(instantaneous.power), this);
		this.peripheral.sendEvent(new RpmEvent(instantaneous.cadence), this);

		// Calibration status in the message is ignored unless a calibration is active.
		if (currentState.calibrationActive) {
			switch (instantaneous.getCalibrationStatus()) {
				case CAL_RUN:
					if (currentState.calibrationState != Instantaneous.CalibrationStatus.CAL_RUN) {
						currentState.calibrationState = Instantaneous.CalibrationStatus.CAL_RUN;
					}
					currentState.calibrationRequested = false;
					// Above raw 300, which is 8.33 after scaling, each CAL_RUN message sends a
					// decelerate prompt and stops further accelerate prompts.
					if (instantaneous.speed > 300) {
						currentState.stopSendingAccelerate = true;
						this.peripheral.updateCalibrationState(CalibrationState.DECELERATE);
						this.peripheral.sendEvent(new CalibrationEvent(peripheral.getCalibrationText("calibration_decelerate"), CalibrationEvent.Action.DECELERATE), this);
					}
					break;
				case CAL_NEW:
					// The flag reset and the DONE_NO_MESSAGE update happen only on entry to
					// CAL_NEW, not on repeats.
					if (currentState.calibrationState != Instantaneous.CalibrationStatus.CAL_NEW) {
						currentState.calibrationValueSent = false;
						currentState.calibrationState = Instantaneous.CalibrationStatus.CAL_NEW;
						this.peripheral.updateCalibrationState(CalibrationState.DONE_NO_MESSAGE);
					}
					break;
				case CAL_FAIL:
					if (currentState.calibrationState != Instantaneous.CalibrationStatus.CAL_FAIL) {
						currentState.calibrationState = Instantaneous.CalibrationStatus.CAL_FAIL;
						currentState.stopSendingAccelerate = true;
						this.peripheral.updateCalibrationState(CalibrationState.ERROR);
						this.peripheral.sendEvent(new CalibrationEvent(peripheral.getCalibrationText("calibration_error")), this);
					}
					break;
				case NO_CAL:
					// While the wheel turns and prompts are enabled, every NO_CAL message repeats
					// the accelerate prompt with the fixed target and the current speed.
					if (instantaneous.speed > 0 && !currentState.stopSendingAccelerate) {
						this.peripheral.updateCalibrationState(CalibrationState.ACCELERATE_30);
						this.peripheral.sendEvent(new CalibrationEvent(
								peripheral.getCalibrationTargetSpeedText("calibration_accelerate", new SpeedEvent(8.3333)),
								peripheral.getCalibrationCurrentSpeedText("calibration_current_speed", lastSpeedEvent),
								CalibrationEvent.Action.ACCELERATE), this);
					}
					// calibrationRequested is cleared only by the first CAL_RUN. Until then, every
					// NO_CAL message above raw 280 sends the start request again.
					if (instantaneous.speed > 280 && currentState.calibrationRequested) {
						sendStartCalibration();
					}
					break;
			}
		}
	}

	public void calibrationValueReceived(int value) {
		// The raw value is passed through the peripheral's normalizeCalibrationValue before the
		// event is sent.
		this.peripheral.sendEvent(new CalibrationEvent(this.peripheral.normalizeCalibrationValue(value)), this);
	}

	@Override
	public boolean allRequiredPagesRead() {
		// There is no page tracking; this always reports true.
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
		// vscSerial goes back to 0 and all calibration flags are cleared, but calibrationValue
		// keeps its last value.
		currentState = new State();
	}

	@Override
	public boolean hasCapabilityEnabled(Capability capability) {
		// Builds a new capability array on each call and searches it linearly.
		return Arrays.asList(getCapabilities()).contains(capability);
	}

	public Capability[] getCapabilities() {
		// ANT connections leave out UPDATABLE; every other connection type includes it.
		if (this.peripheral.getConnectionType().equals(ConnectionType.ANT)) {
			return new Capability[] {Capability.SET_POWER, Capability.GET_SPEED, Capability.GET_WATT,
					Capability.GET_RPM, Capability.CALIBRATE, Capability.REPORTS_ZERO_WATT, Capability.CYCLING};
		}
		return new Capability[] {Capability.SET_POWER, Capability.GET_SPEED, Capability.GET_WATT, Capability.GET_RPM,
				Capability.CALIBRATE, Capability.UPDATABLE, Capability.REPORTS_ZERO_WATT, Capability.CYCLING};
	}

	@Override
	public Accessor createAccessor(FECProfile fecProfile, TacxSpecificProfile tacxSpecificProfile) {
		return new VortexAccessor(getPeripheral(), this, fecProfile, tacxSpecificProfile);
	}

	@Override
	public Peripheral getPeripheral() {
		return peripheral;
	}

	@Override
	public ArrayList<Version.Type> supportVersionTypes() {
		// Supports two version types, with the DFU Nordic application type listed first.
		ArrayList<Version.Type> versionTypes = new ArrayList<>();
		versionTypes.add(Version.Type.DFU_NORDIC_APPLICATION);
		versionTypes.add(Version.Type.APPLICATION);
		return versionTypes;
	}

	/**
	 * Returns null when there is no peripheral or the wrapper is not a Bluetooth one, and callers
	 * treat that as nothing to do.
	 */
	private BluetoothRemoteDeviceWrapper getBluetoothRemoteDeviceWrapper() {
		PeripheralImpl peripheral = (PeripheralImpl) getPeripheral();
		if (peripheral == null) {
			return null;
		}
		final RemoteDeviceWrapper remoteDeviceWrapper = peripheral.getRemoteDeviceWrapper();
		if (remoteDeviceWrapper instanceof BluetoothRemoteDeviceWrapper) {
			return (BluetoothRemoteDeviceWrapper) remoteDeviceWrapper;
		}
		return null;
	}

	@Override
	public boolean isSupported() {
		// Returns false when the peripheral or its wrapper is missing; otherwise the wrapper
		// decides based on the device type.
		PeripheralImpl peripheral = (PeripheralImpl) getPeripheral();
		if (peripheral == null) {
			return false;
		}
		final RemoteDeviceWrapper remoteDeviceWrapper = peripheral.getRemoteDeviceWrapper();
		if (remoteDeviceWrapper == null) {
			return false;
		}
		return remoteDeviceWrapper.isSupported(peripheral.getDeviceType());
	}
}
