/*
 * Describes a trainer reached through the FE-C brake service, built on MixedPeripheral. Its
 * factory refuses DFU scans but otherwise builds a peripheral without checking the name. It
 * declares device information and the FE-C brake service for normal mode, the DFU service for
 * update mode, no ANT channel settings and a DFU timeout of 0.
 */
package tacx.unified.communication.peripherals;

import lormetra.rs.le.LeDefinedUUIDs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import tacx.unified.communication.TacxUUIDs;
import tacx.unified.communication.ant.ChannelSetting;
import tacx.unified.communication.ant.RemoteDeviceWrapper;

public class TacxFECPeripheral
		extends MixedPeripheral
{

	public TacxFECPeripheral(String identifier, String name)
	{
		super(identifier, name);
	}

	public TacxFECPeripheral(RemoteDeviceWrapper remoteDevice)
	{
		super(remoteDevice);
	}

	public static TacxFECPeripheral createWithDevice(RemoteDeviceWrapper remoteDeviceWrapper, boolean isDfu)
	{
		// There is no name or null check, so every non-DFU call yields a peripheral, including one
		// built from a null wrapper.
		if (isDfu)
			return null;

		return new TacxFECPeripheral(remoteDeviceWrapper);
	}

	public static ArrayList<UUID> serviceIds()
	{
		ArrayList<UUID> services = new ArrayList<>();
		services.add(LeDefinedUUIDs.Service.DEVICE_INFORMATION);
		services.add(TacxUUIDs.FEC_BRAKE_SERVICE);
		return services;
	}

	public static List<ChannelSetting> channelSettings()
	{
		// Collections.emptyList is immutable, so callers cannot add to the returned list.
		return Collections.emptyList();
	}

	public static ArrayList<UUID> serviceIdsDFU()
	{
		ArrayList<UUID> services = new ArrayList<>();
		services.add(TacxUUIDs.DFU_SERVICE);
		return services;
	}

	@Override
	public int getDFUTimeout()
	{
		return 0;
	}

}
