/*
 * Bushido trainer reachable over ANT or over Bluetooth with ANT messages tunnelled through the
 * Bushido brake service. addAntProfiles creates the Bushido profile once and registers it;
 * capabilities, the native accessor and firmware version types all draw on it.
 * setRemoteDeviceWrapper names ANT wrappers from the default name and gives Bluetooth wrappers
 * their required and subscribed characteristics, services to discover and ANT-over-BLE routing.
 * Device type 81 is shared by the channel setting, the BLE routing and the boot command.
 */
package tacx.unified.communication.peripherals;

import lormetra.rs.le.LeDefinedUUIDs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import tacx.unified.communication.TacxUUIDs;
import tacx.unified.communication.ant.AntRemoteDeviceWrapper;
import tacx.unified.communication.ant.ChannelSetting;
import tacx.unified.communication.ant.RemoteDeviceWrapper;
import tacx.unified.communication.bluetooth.BluetoothRemoteDeviceWrapper;
import tacx.unified.communication.bluetooth.Characteristic;
import tacx.unified.communication.firmware.Version;
import tacx.unified.communication.peripherals.profiles.BushidoProfile;
import tacx.unified.communication.peripherals.profiles.PeripheralProfile;

public class BushidoPeripheral extends MixedPeripheral {

	public BushidoPeripheral(RemoteDeviceWrapper antRemoteDevice){
		super(antRemoteDevice);
	}

	public BushidoPeripheral(String address, String name){
		super(address, name);
	}

	public BushidoPeripheral(int deviceNumber){
		super(deviceNumber);
	}

	/**
	 * The DFU flag is ignored; only a null name is rejected.
	 */
	public static boolean canCreateWithDevice(String deviceId, boolean inDfuMode){
		return deviceId != null;
	}

	public static BushidoPeripheral createWithDevice(RemoteDeviceWrapper deviceId, boolean inDfuMode){
		if (deviceId == null) return null;
		if (!canCreateWithDevice(deviceId.getName(), inDfuMode)) return null;

		return new BushidoPeripheral(deviceId);
	}

	public static List<ChannelSetting> channelSettings(){
		// A single channel whose last argument, 81, equals the device type returned below.
		return Collections.singletonList(new ChannelSetting(4096, 60, 0, 81));
	}

	private BushidoProfile bushidoProfile;

	@Override
	void addAntProfiles(){
		super.addAntProfiles();
		// The profile is created only on the first call, so repeated calls register the same
		// instance after the superclass's profiles.
		if (bushidoProfile == null){
			bushidoProfile = new BushidoProfile(this);
		}
		addAntProfile(bushidoProfile);
	}

	@Override
	public Capability[] getCapabilities() {
		ArrayList<Capability> capabilities = new ArrayList<>();
		if ( getDeviceSpecificProfile() != null ) {
			ArrayList<Capability> deviceSpecificProtocolCapabilities = getDeviceSpecificProfile().getCapabilities();
			capabilities.addAll( deviceSpecificProtocolCapabilities );
		}
		capabilities.addAll(Arrays.asList(bushidoProfile.getCapabilities()));
		return capabilities.toArray( new Capability[capabilities.size()] );
	}

	@Override
	public UUID getBrakeService() {
		return TacxUUIDs.BUSHIDO_BRAKE_SERVICE;
	}

	@Override
	public void setRemoteDeviceWrapper(RemoteDeviceWrapper remoteDeviceWrapper) {
		super.setRemoteDeviceWrapper(remoteDeviceWrapper);
		// A null wrapper fails both instanceof checks, so only the superclass update applies.
		if (remoteDeviceWrapper instanceof AntRemoteDeviceWrapper) {
			((AntRemoteDeviceWrapper) remoteDeviceWrapper).setBaseName(defaultName());
			setName(this.remoteDeviceWrapper.getName());
		}
		// Required characteristics differ by mode: ANT channel 0 output normally, and the DFU
		// control and packet characteristics in DFU mode. ANT-over-BLE routing uses the literal
		// 81, which matches getDeviceType() here.
		if (remoteDeviceWrapper instanceof BluetoothRemoteDeviceWrapper) {
			BluetoothRemoteDeviceWrapper bluetoothRemoteDeviceWrapper = (BluetoothRemoteDeviceWrapper) remoteDeviceWrapper;
			bluetoothRemoteDeviceWrapper.addRequiredCharacteristic(new Characteristic(TacxUUIDs.ANT_CHANNEL0_OUTPUT, getBrakeService()));
			bluetoothRemoteDeviceWrapper.addRequiredCharacteristicDfuMode(new Characteristic(TacxUUIDs.CONTROL_CHARACTERISTIC, TacxUUIDs.DFU_SERVICE));
			bluetoothRemoteDeviceWrapper.addRequiredCharacteristicDfuMode(new Characteristic(TacxUUIDs.PACKET_CHARACTERISTIC, TacxUUIDs.DFU_SERVICE));
			bluetoothRemoteDeviceWrapper.addSubscribeToCharacteristic(new Characteristic(TacxUUIDs.ANT_CHANNEL0_OUTPUT, getBrakeService()));
			bluetoothRemoteDeviceWrapper.addSubscribeToCharacteristicDfuMode(new Characteristic(TacxUUIDs.CONTROL_CHARACTERISTIC, TacxUUIDs.DFU_SERVICE));
			bluetoothRemoteDeviceWrapper.setDiscoverServices(new UUID[]{TacxUUIDs.FEC_BRAKE_SERVICE, TacxUUIDs.BUSHIDO_BRAKE_SERVICE, LeDefinedUUIDs.Service.DEVICE_INFORMATION, LeDefinedUUIDs.Service.GENERIC_ATTRIBUTE, TacxUUIDs.FEC_BRAKE_SERVICE});
			bluetoothRemoteDeviceWrapper.antOverBleOutput(new Characteristic(TacxUUIDs.ANT_CHANNEL0_OUTPUT, getBrakeService()), 81);
			bluetoothRemoteDeviceWrapper.addAntOverBleInput(81, new Characteristic(TacxUUIDs.ANT_CHANNEL0_INPUT, getBrakeService()));
		}
	}

	@Override
	public String defaultProductName(){
		return "Bushido";
	}

	@Override PeripheralProfile getNativeProfile(){ return bushidoProfile; }

	@Override
	protected Accessor createNativeAccessorForPreferredProfile(PeripheralProfile preferredProfile){
		if (preferredProfile == null) return null;

		// Only the native Bushido profile, when a device-specific profile exists, gets an accessor
		// that also wraps the FEC and device-specific profiles. Any other profile gets its plain
		// accessor.
		if (preferredProfile == bushidoProfile && getDeviceSpecificProfile() != null){
			return preferredProfile.createAccessor(getFecProfile(), getDeviceSpecificProfile());
		} else {
			return preferredProfile.createAccessor();
		}
	}

	@Override
	public int getDeviceType() { return 81; }
	/**
	 * The same boot command is returned for every mode.
	 */
	@Override
	public byte getBootCommand( PeripheralMode mode) { return 81; }

	@Override
	public ArrayList<Version.Type> supportVersionTypes(){
		return bushidoProfile.supportVersionTypes();
	}

	@Override
	public ArrayList<Version.Type> getVisibleVersionTypes(){
		return bushidoProfile.getVisibleVersionTypes();
	}
}
