/*
 * Bushido trainer reached through the mixed ANT/Bluetooth base, identified by device type 65.
 * Static factories accept any non-null wrapper outside DFU mode but only the exact bootloader name
 * inside it, and the same name check reports whether the instance is in DFU mode.
 */
package tacx.unified.communication.peripherals;

import lormetra.rs.le.LeDefinedUUIDs;

import java.util.ArrayList;
import java.util.UUID;

import tacx.unified.communication.TacxUUIDs;
import tacx.unified.communication.ant.RemoteDeviceWrapper;

public class BushidoFECPeripheral extends MixedPeripheral {

	@SuppressWarnings("unused")
	public BushidoFECPeripheral() {
		// Delegates with a null wrapper.
		this(null);
	}
	
	public BushidoFECPeripheral(String identifier, String name) {
		super(identifier, name);
	}

	BushidoFECPeripheral(RemoteDeviceWrapper remoteDevice){
		super(remoteDevice);
	}

	public static boolean canCreateWithDevice(String deviceId, boolean inDfuMode){
		// Outside DFU mode any name is accepted; in DFU mode only the DFU name. A null name is rejected
		// in DFU mode.
		return !inDfuMode || (deviceId != null && isDFUName(deviceId));
	}

	/**
	 * For example, inDfuMode=true with name "BTL Bush" creates a peripheral, while "Bushido"
	 * returns null; with inDfuMode=false both succeed.
	 */
	public static BushidoFECPeripheral createWithDevice(RemoteDeviceWrapper deviceId, boolean inDfuMode){
		if (deviceId == null) return null;
		if (!canCreateWithDevice(deviceId.getName(), inDfuMode)) return null;

		return new BushidoFECPeripheral(deviceId);
	}

	@SuppressWarnings("SameParameterValue")
	private static boolean isDFUName(String name) {
		// Whole-string regex match, so only the exact text qualifies; a suffix such as "BTL Bush
		// 2" fails.
		return name.matches("BTL Bush");
	}

	@Override
	public int getDeviceType() {
		return 65;
	}

	@Override
	public boolean inDFUMode(){
		return isDFUName(getName());
	}

	public static ArrayList<UUID> serviceIds() {
		ArrayList<UUID> services = new ArrayList<>();
		services.add(LeDefinedUUIDs.Service.CYCLING_SPEED_AND_CADENCE);
		services.add(TacxUUIDs.BUSHIDO_BRAKE_SERVICE);
		return services;
	}

}
