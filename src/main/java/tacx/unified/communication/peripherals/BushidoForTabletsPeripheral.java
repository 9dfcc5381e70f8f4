/*
 * Tablet variant of the Bushido peripheral. Its factory accepts any non-null name, it advertises
 * only the Bushido brake service, and it reports its own peripheral type.
 */
package tacx.unified.communication.peripherals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import tacx.unified.communication.TacxUUIDs;
import tacx.unified.communication.ant.ChannelSetting;
import tacx.unified.communication.ant.RemoteDeviceWrapper;


public class BushidoForTabletsPeripheral extends BushidoPeripheral {

	BushidoForTabletsPeripheral(RemoteDeviceWrapper remoteDevice){
		super(remoteDevice);
	}

	public BushidoForTabletsPeripheral(String address, String name){
		super(address, name);
	}

	public BushidoForTabletsPeripheral(int deviceNumber){
		super(deviceNumber);
	}

	/**
	 * The DFU flag is ignored; only a null name is rejected.
	 */
	public static boolean canCreateWithDevice(String deviceId, boolean inDfuMode){
		return deviceId != null;
	}

	public static BushidoForTabletsPeripheral createWithDevice(RemoteDeviceWrapper deviceId, boolean inDfuMode){
		if (deviceId == null) return null;
		if (!canCreateWithDevice(deviceId.getName(), inDfuMode)) return null;

		return new BushidoForTabletsPeripheral(deviceId);
	}

	public static ArrayList<UUID> serviceIds() {
		ArrayList<UUID> services = new ArrayList<>();
		services.add(TacxUUIDs.BUSHIDO_BRAKE_SERVICE);
		return services;
	}

	/**
	 * Returns null, while the disallowed list is empty rather than null, so callers must handle
	 * the two differently.
	 */
	public static List<ChannelSetting> channelSettings(){
		return null;
	}
	public static List<ChannelSetting> disallowedChannelSettings(){ return Collections.emptyList();}

	/**
	 * Overrides the type reported by default for this variant.
	 */
	@Override
	PeripheralType defaultPeripheralType(){
		return PeripheralType.BUSHIDO_FOR_TABLETS;
	}

}
