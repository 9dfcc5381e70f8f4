/*
 * Represents a standalone speed and cadence sensor reached over BLE or ANT. It accepts any device
 * with a name, offers only RPM and reports no firmware version types. On BLE,
 * setRemoteDeviceWrapper requires the CSC measurement characteristic and limits service discovery.
 * On ANT, it assigns a base name and copies the wrapper's name back. The wheel circumference is
 * read from the shared device settings on every call rather than being fixed.
 */
package tacx.unified.communication.peripherals;

import lormetra.rs.le.LeDefinedUUIDs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import tacx.unified.InstanceManager;
import tacx.unified.base.TrainingType;
import tacx.unified.communication.TacxUUIDs;
import tacx.unified.communication.ant.AntRemoteDeviceWrapper;
import tacx.unified.communication.ant.ChannelSetting;
import tacx.unified.communication.ant.RemoteDeviceWrapper;
import tacx.unified.communication.bluetooth.BluetoothRemoteDeviceWrapper;
import tacx.unified.communication.bluetooth.Characteristic;
import tacx.unified.communication.datamessages.AntPlusConstants;
import tacx.unified.communication.firmware.Version;

public class SpeedCadencePeripheral extends GenericBrakePeripheral{

	public SpeedCadencePeripheral(String identifier, String name)
	{
		super(identifier, name);
	}

	/**
	 * Builds the peripheral from an ANT device number alone, without a wrapper.
	 */
	public SpeedCadencePeripheral(int deviceNumber)
	{
		super(deviceNumber);
	}

	public SpeedCadencePeripheral(RemoteDeviceWrapper remoteDevice)
	{
		super(remoteDevice);
	}

	/**
	 * Any non-null name is accepted and isDFU is ignored, so this check alone cannot tell a sensor
	 * apart from any other named device.
	 */
	public static boolean canCreateWithDevice(String name, boolean isDFU)
    {
        return name != null;
	}

    public static SpeedCadencePeripheral createWithDevice(RemoteDeviceWrapper remoteDeviceWrapper, boolean isDfu)
    {

        if (remoteDeviceWrapper != null && canCreateWithDevice(remoteDeviceWrapper.getName(), isDfu))
        {
            return new SpeedCadencePeripheral(remoteDeviceWrapper);
        } else return null;
    }

    public static ArrayList<UUID> serviceIds() {
        ArrayList<UUID> services = new ArrayList<>();
        services.add(LeDefinedUUIDs.Service.CYCLING_SPEED_AND_CADENCE);
        return services;
    }

    /**
     * Companion list to serviceIds, naming the FE-C brake, heart rate and cycling power services.
     */
    public static ArrayList<UUID> disallowedServiceIds() {
        ArrayList<UUID> services = new ArrayList<>();
        services.add(TacxUUIDs.FEC_BRAKE_SERVICE);
        services.add(LeDefinedUUIDs.Service.HEART_RATE);
        services.add(LeDefinedUUIDs.Service.CYCLING_POWER);
        return services;
    }


    /**
     * Each call builds new ChannelSetting objects, all on the same network key, inside a
     * fixed-size list.
     */
    public static List<ChannelSetting> channelSettings() {
        return Arrays.asList(new ChannelSetting(8086, 0x39, 0, 121, 0, AntPlusConstants.secretAntPlusNetworkKey),
                new ChannelSetting(8102, 0x39, 0, 122, 0, AntPlusConstants.secretAntPlusNetworkKey),
                new ChannelSetting(8118, 0x39, 0, 123, 0, AntPlusConstants.secretAntPlusNetworkKey));
    }

    public static List<ChannelSetting> disallowedChannelSettings() {
        return Arrays.asList(new ChannelSetting(8182, 0x39, 0, 11, 0, AntPlusConstants.secretAntPlusNetworkKey),
                new ChannelSetting(8192, 0x39, 0, 17, 0, AntPlusConstants.secretAntPlusNetworkKey));
    }

    @Override
    public void onReady() {
        super.onReady();
        updateSerial();
    }

    @Override
    public TrainingType getDefaultTrainingType() {
        return TrainingType.UNSELECTED;
    }

    @Override
    public String defaultProductName() {
        return "Speed & Cadence";
    }
    
    @Override
    public String defaultBrandName() {
        return null;
    }

	@Override
	public void setRemoteDeviceWrapper(RemoteDeviceWrapper remoteDeviceWrapper)
	{
		super.setRemoteDeviceWrapper(remoteDeviceWrapper);

		// instanceof is false for null, so a null wrapper gets nothing beyond what the superclass
		// call did.
		if (remoteDeviceWrapper instanceof BluetoothRemoteDeviceWrapper)
		{
            BluetoothRemoteDeviceWrapper bluetoothRemoteDeviceWrapper = (BluetoothRemoteDeviceWrapper) remoteDeviceWrapper;
            bluetoothRemoteDeviceWrapper.addRequiredCharacteristic(new Characteristic(LeDefinedUUIDs.Characteristic.CSC_MEASUREMENT,
                    LeDefinedUUIDs.Service.CYCLING_SPEED_AND_CADENCE));
            bluetoothRemoteDeviceWrapper.setDiscoverServices(new UUID[]{
                    LeDefinedUUIDs.Service.CYCLING_SPEED_AND_CADENCE,
                    LeDefinedUUIDs.Service.DEVICE_INFORMATION,
                    LeDefinedUUIDs.Service.BATTERY
            });
        } else if (remoteDeviceWrapper instanceof AntRemoteDeviceWrapper) {
            AntRemoteDeviceWrapper antRemoteDeviceWrapper = (AntRemoteDeviceWrapper) remoteDeviceWrapper;
            // Order matters: setBaseName runs before the wrapper's name is read back into this
            // peripheral.
            antRemoteDeviceWrapper.setBaseName(defaultName());
            // Reads the inherited field, not the parameter, so the name comes from whichever
            // wrapper that field holds after the superclass call.
            setName(this.remoteDeviceWrapper.getName());
        }
	}

    @Override
    public Capability[] getCapabilities() {
        return new Capability[]{
                Capability.GET_RPM,
        };
    }

    @Override
    protected Accessor createAccessor() {
        return new VirtualAccessor(this);
    }
    
    @Override
    public ArrayList<Version.Type> supportVersionTypes() {
        // Returns a new empty list on each call, because this sensor reports no firmware version
        // types. Callers can modify the result without affecting later calls.
        ArrayList<Version.Type> versionTypes = new ArrayList<>();
        return versionTypes;
    }

    @Override
    public double getWheelCircumference() {
        // The setting is read on every call, so changes apply at once. For example, a stored 2.096
        // gives 2096, the same scale as the fixed 2100 in SatoriPeripheral.
        return InstanceManager.deviceSettingManager().getTyreCircumference() * 1000.;
    }

    @Override
    PeripheralType defaultPeripheralType() {
        return PeripheralType.GENERIC_SPEED_AND_CADENCE;
    }
}
