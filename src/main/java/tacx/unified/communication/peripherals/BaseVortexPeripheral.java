/*
 * Shared base for Vortex-family trainers, which can be reached over ANT or over Bluetooth, where
 * ANT messages are tunnelled through the brake service. addAntProfiles creates the Vortex profile
 * once and registers it. Capabilities, the native accessor and firmware version types are then
 * built from that profile, together with any device-specific profile. setRemoteDeviceWrapper names
 * or configures the wrapper for its transport, and connect() holds back Bluetooth devices whose
 * advertised name does not match the expected patterns.
 */
package tacx.unified.communication.peripherals;

import lormetra.rs.le.LeDefinedUUIDs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import tacx.unified.communication.TacxUUIDs;
import tacx.unified.communication.ant.AntRemoteDeviceWrapper;
import tacx.unified.communication.ant.RemoteDeviceWrapper;
import tacx.unified.communication.bluetooth.BluetoothRemoteDeviceWrapper;
import tacx.unified.communication.bluetooth.Characteristic;
import tacx.unified.communication.firmware.DFUPeripheral;
import tacx.unified.communication.firmware.Version;
import tacx.unified.communication.peripherals.profiles.PeripheralProfile;
import tacx.unified.communication.peripherals.profiles.VortexProfile;


abstract public class BaseVortexPeripheral extends MixedPeripheral implements DFUPeripheral {

	BaseVortexPeripheral( String address, String name){
		super(address, name);
	}

	BaseVortexPeripheral(int deviceNumber){
		super(deviceNumber);
	}

	BaseVortexPeripheral(RemoteDeviceWrapper remoteDevice){
		super(remoteDevice);
	}

	/**
	 * Device-specific capabilities come first, then the Vortex profile's. This relies on
	 * addAntProfiles having already created vortexProfile.
	 */
	@Override
	public Capability[] getCapabilities() {
		ArrayList<Capability> capabilities = new ArrayList<>();
		if ( getDeviceSpecificProfile() != null ) {
			ArrayList<Capability> deviceSpecificProtocolCapabilities = getDeviceSpecificProfile().getCapabilities();
			capabilities.addAll( deviceSpecificProtocolCapabilities );
		}
		capabilities.addAll(Arrays.asList(vortexProfile.getCapabilities()));
		return capabilities.toArray( new Capability[capabilities.size()] );
	}

	private VortexProfile vortexProfile;

	protected abstract String getDefaultNameRegex();

	/**
	 * The profile is created only on the first call, so repeated calls register the same instance
	 * after the superclass's own profiles.
	 */
	@Override
	void addAntProfiles(){
		super.addAntProfiles();
		if (vortexProfile == null){
			vortexProfile = new VortexProfile(this);
		}
		addAntProfile(vortexProfile);
	}

	@Override
	public void setRemoteDeviceWrapper(RemoteDeviceWrapper remoteDeviceWrapper) {
		super.setRemoteDeviceWrapper(remoteDeviceWrapper);

		// The superclass is updated even for null, so clearing the wrapper still takes effect
		// before returning.
		if (remoteDeviceWrapper == null) {
			return;
		}

		// The ANT wrapper builds its name from the default name, and the peripheral then adopts
		// whatever name the wrapper reports.
		if (remoteDeviceWrapper instanceof AntRemoteDeviceWrapper) {
			((AntRemoteDeviceWrapper) remoteDeviceWrapper).setBaseName(defaultName());
			setName(this.remoteDeviceWrapper.getName());
		}

		// For Bluetooth, subscribe to ANT channel 0 output on the brake service (and to the DFU
		// control point in DFU mode). List the services to discover, and route ANT-over-BLE
		// traffic in both directions using this peripheral's device type.
		if (remoteDeviceWrapper instanceof BluetoothRemoteDeviceWrapper) {
			BluetoothRemoteDeviceWrapper bluetoothRemoteDeviceWrapper = (BluetoothRemoteDeviceWrapper) remoteDeviceWrapper;
			bluetoothRemoteDeviceWrapper.addSubscribeToCharacteristic(new Characteristic(TacxUUIDs.ANT_CHANNEL0_OUTPUT, getBrakeService()));
			bluetoothRemoteDeviceWrapper.addSubscribeToCharacteristicDfuMode(new Characteristic(TacxUUIDs.CONTROL_CHARACTERISTIC, TacxUUIDs.DFU_SERVICE));
			bluetoothRemoteDeviceWrapper.setDiscoverServices(new UUID[]{TacxUUIDs.FEC_BRAKE_SERVICE, getBrakeService(), LeDefinedUUIDs.Service.FITNESS_MACHINE, LeDefinedUUIDs.Service.DEVICE_INFORMATION, TacxUUIDs.BOOT_SERVICE, TacxUUIDs.DFU_SERVICE});
			bluetoothRemoteDeviceWrapper.antOverBleOutput(new Characteristic(TacxUUIDs.ANT_CHANNEL0_OUTPUT, getBrakeService()), getDeviceType());
			bluetoothRemoteDeviceWrapper.addAntOverBleInput(getDeviceType(), new Characteristic(TacxUUIDs.ANT_CHANNEL0_INPUT, getBrakeService()));
			bluetoothRemoteDeviceWrapper.addRequiredCharacteristic(new Characteristic(TacxUUIDs.ANT_CHANNEL0_OUTPUT, getBrakeService()));
		}
	}

	@Override PeripheralProfile getNativeProfile(){
		return vortexProfile;
	}

	@Override
	protected Accessor createNativeAccessorForPreferredProfile(PeripheralProfile preferredProfile){
		if (preferredProfile == null) return null;

		// Only the native Vortex profile, when a device-specific profile exists, gets an accessor
		// that also wraps the FEC and device-specific profiles. Any other profile gets its plain
		// accessor.
		if (preferredProfile == vortexProfile && getDeviceSpecificProfile() != null){
			return preferredProfile.createAccessor(getFecProfile(), getDeviceSpecificProfile());
		} else {
			return preferredProfile.createAccessor();
		}
	}

	@Override
	public int getDFUTimeout() {
		return 0;
	}

	/**
	 * DFU transfers use packets of 20; both the DFU timeout and the reboot timer are reported as
	 * 0.
	 */
	@Override
	public int getDFUPacketSize() {
		return 20;
	}

	@Override
	public int getRebootTimer() {
		return 0;
	}

	boolean isDfuName(String name) {
		return name.matches(getDFUName());
	}

	boolean isDefaultName(String name) {
		return name.matches(getDefaultNameRegex());
	}

	/**
	 * Whole-string match. For a default regex R, "R 12345" and "R 12abc" match because anything
	 * may follow the digits, but a bare "R" does not.
	 */
	boolean isDefaultNameWithSerial(String name) {
		return name.matches(getDefaultNameRegex() + " [0-9]+.*");
	}

	@Override
	public void connect() {
		// Without a wrapper there is nothing to connect to.
		if (remoteDeviceWrapper == null) {
			return;
		}

		// Bluetooth devices without a serial or DFU name only connect (delayed) when they carry the bare default name
		if (remoteDeviceWrapper instanceof BluetoothRemoteDeviceWrapper && !isDefaultNameWithSerial(remoteDeviceWrapper.getName()) && !isDfuName(remoteDeviceWrapper.getName())) {
			// A Bluetooth name that matches none of the three patterns never connects; a bare
			// default name connects after a 5000 ms delay.
			if (isDefaultName(remoteDeviceWrapper.getName())) {
				setConnectionDelay(5000L);
				super.connect();
			}
		} else {
			super.connect();
		}
	}

	/**
	 * Both deprecated members forward straight to the Vortex profile.
	 */
	@Deprecated public int getVscSerial()															  { return vortexProfile.getVscSerial(); }
	@Deprecated public void calibrationValueReceived( int calibrationStatusMessage )  {  vortexProfile.calibrationValueReceived(calibrationStatusMessage);}

	/**
	 * Version type lists are whatever the Vortex profile reports.
	 */
	@Override
	public ArrayList<Version.Type> supportVersionTypes(){
		return vortexProfile.supportVersionTypes();
	}

	@Override
	public ArrayList<Version.Type> getVisibleVersionTypes(){
		return vortexProfile.getVisibleVersionTypes();
	}



}
