/*
 * Describes the Flow trainer on the Vortex base, including the option to update it over DFU.
 * Static checks accept a device by its advertised name, and in DFU mode they require the
 * bootloader name. Static lists give the services and the ANT channel setting used to find it. The
 * instance getters return fixed values for the brake service, device type, boot command, DFU name
 * and name pattern.
 */
package tacx.unified.communication.peripherals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import tacx.unified.communication.TacxUUIDs;
import tacx.unified.communication.ant.ChannelSetting;
import tacx.unified.communication.ant.RemoteDeviceWrapper;

public class FlowPeripheral extends BaseVortexPeripheral {

	private static final String DFUName = "BTL Flow";

	public UUID getBrakeService() {
		return TacxUUIDs.FLOW_BRAKE_SERVICE;
	}

	public FlowPeripheral(RemoteDeviceWrapper device) {
		super(device);
	}

	public FlowPeripheral(String address, String name) {
		super(address, name);
	}

	@SuppressWarnings("unused")
	public FlowPeripheral(int deviceNumber) {
		super(deviceNumber);
	}

	PeripheralType defaultPeripheralType() {
		return PeripheralType.FLOW;
	}
	
    /**
     * A null name is rejected. In DFU mode only a name equal to "BTL Flow" passes, since matches
     * compares the whole string.
     */
    public static boolean canCreateWithDevice(String name, boolean isDFUMode) {
    	return name != null && (!isDFUMode || FlowPeripheral.isDFUName(name));
    }
    
	public static FlowPeripheral createWithDevice(RemoteDeviceWrapper device, boolean isDFUMode) {
		
		// Returns null when there is no device or its name fails canCreateWithDevice.
		if (device == null || !FlowPeripheral.canCreateWithDevice(device.getName(), isDFUMode)) {
			return null;
		}
		
		return new FlowPeripheral(device);
	}
	
	public static ArrayList<UUID> serviceIds() {
		ArrayList<UUID> result = new ArrayList<UUID>();
		
		result.add(TacxUUIDs.FLOW_BRAKE_SERVICE);
		
		return result;
	}
	
	public static ArrayList<UUID> serviceIdsDFU() {
		ArrayList<UUID> result = new ArrayList<UUID>();
		
		result.add(TacxUUIDs.DFU_SERVICE);
		
		return result;
	}
	
	public static List<ChannelSetting> channelSettings() {
		// The last argument, 95, equals the value getDeviceType returns.
		return Collections.singletonList(new ChannelSetting(8192, 66, 0, 95));
	}

	public static List<ChannelSetting> disallowedChannelSettings() {
		return Collections.emptyList();
	}

    public int getDeviceType() {
	    return 95;
    }
    
    public byte getBootCommand(PeripheralMode mode) {
    	// The same command is returned for every mode; the argument is ignored.
    	return 0x04;
    }

    public String getDFUName() {
    	return DFUName;
    }
    
    public int getDFUPacketInterval() {
        return 2;
    }

    public boolean inDFUMode() {
    	return isDFUName(getName());
    }
    
    private static boolean isDFUName(String name) {
    	return name.matches(DFUName);
    }

    public String defaultProductName() {
        return "Flow";
    }

	protected String getDefaultNameRegex() {
		// Accepts either of two brand prefixes followed by " Flow", and nothing else.
		return "(Tacx|Garmin) Flow";
	}
    
}
