/*
 * Describes a Genius trainer that can be reached over ANT or Bluetooth, together with the settings
 * used to update its firmware from its DFU bootloader. Static helpers use the advertised name to
 * decide whether a device can be wrapped, and they list the channel settings and service UUIDs a
 * scan should match. When a remote device is attached, setRemoteDeviceWrapper registers the
 * characteristics, services and ANT-over-BLE routes that device needs. The Genius profile created
 * in addAntProfiles is then shared by the native profile, accessor creation, capability lookups
 * and version lookups, so those calls need addAntProfiles to have run first.
 */
package tacx.unified.communication.peripherals;

import lormetra.rs.antbytes.AntBytes;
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
import tacx.unified.communication.firmware.DFUPeripheral;
import tacx.unified.communication.firmware.Version;
import tacx.unified.communication.peripherals.profiles.GeniusProfile;
import tacx.unified.communication.peripherals.profiles.PeripheralProfile;

public class GeniusPeripheral extends MixedPeripheral implements DFUPeripheral {
    /**
     * String.matches treats this as a regular expression that must cover the whole name, so only a
     * name of exactly these characters counts as a DFU name.
     */
    private static final String DFUName = "BTL Geni";
    private GeniusProfile geniusProfile;
    public AntBytes antBytes;

    /**
     * Outside DFU, any non-null name is accepted; in DFU, only the DFU name passes. For example,
     * ("Genius", false) gives true, ("Genius", true) gives false and ("BTL Geni", true) gives
     * true.
     */
    public static boolean canCreateWithDevice(String deviceName, boolean isDFU) {
        if (deviceName == null)
            return false;

        boolean result = true;
        if (isDFU && !isDFUName(deviceName))
            result = false;

        return result;
    }

    /**
     * Returns null instead of throwing when the wrapper is null or canCreateWithDevice refuses its
     * name.
     */
    public static GeniusPeripheral createWithDevice(RemoteDeviceWrapper remoteDeviceWrapper, boolean isDFU) {
        GeniusPeripheral instance = null;

        if (remoteDeviceWrapper != null && canCreateWithDevice(remoteDeviceWrapper.getName(), isDFU))
            instance = new GeniusPeripheral(remoteDeviceWrapper);

        return instance;
    }

    @Override
    public String getDFUName() {
        return DFUName;
    }

    @Override
    public UUID getBrakeService() {
        return TacxUUIDs.GENIUS_BRAKE_SERVICE;
    }


    // ----------------------------------------------------------------------------------------------------------------
    // Class
    // ----------------------------------------------------------------------------------------------------------------

    @Override
    void addAntProfiles() {
        super.addAntProfiles();

        // The profile is created only once, so repeated calls re-register the same instance that
        // getNativeProfile and the capability and version methods read.
        if (geniusProfile == null)
            geniusProfile = new GeniusProfile(this);

        addAntProfile(geniusProfile);
    }


    public GeniusPeripheral(String identifier, String name) {
        super(identifier, name);
    }

    public GeniusPeripheral(int antDeviceNumber) {
        super(antDeviceNumber);
    }

    public GeniusPeripheral(RemoteDeviceWrapper remoteDevice) {
        super(remoteDevice);
    }

    @Override
    PeripheralType defaultPeripheralType () {
        return PeripheralType.GENIUS;
    }

    /**
     * Channel period, device number and transmission type of the Genius channel; device type 83 (0x53).
     */
    public static List<ChannelSetting> channelSettings() {
        // The last value, 83, is the same number as the 0x53 returned by getDeviceType and used
        // for the ANT-over-BLE routes.
        return Collections.singletonList(
                new ChannelSetting(0x1000, 60, 0, 83)
        );
    }

    public static List<ChannelSetting> disallowedChannelSettings() {
        return Collections.emptyList();
    }

    @Override
    public void setRemoteDeviceWrapper(RemoteDeviceWrapper remoteDeviceWrapper) {
        super.setRemoteDeviceWrapper(remoteDeviceWrapper);

        // The parent's handling always runs first; for a null wrapper nothing more is done.
        if (remoteDeviceWrapper == null)
            return;

        if (remoteDeviceWrapper instanceof AntRemoteDeviceWrapper) {
            ((AntRemoteDeviceWrapper) remoteDeviceWrapper).setBaseName(defaultName());
            setName(this.remoteDeviceWrapper.getName());
        }

        if (remoteDeviceWrapper instanceof BluetoothRemoteDeviceWrapper) {
            BluetoothRemoteDeviceWrapper bluetoothRemoteDeviceWrapper = (BluetoothRemoteDeviceWrapper) remoteDeviceWrapper;

            // The brake service's channel 0 output is required in normal mode, while the DFU
            // control characteristic is required and subscribed to only in DFU mode.
            bluetoothRemoteDeviceWrapper.addRequiredCharacteristic(
                    new Characteristic(
                            TacxUUIDs.ANT_CHANNEL0_OUTPUT,
                            getBrakeService()
                    ));
            bluetoothRemoteDeviceWrapper.addRequiredCharacteristicDfuMode(
                    new Characteristic(
                            TacxUUIDs.CONTROL_CHARACTERISTIC,
                            TacxUUIDs.DFU_SERVICE
                    ));
            bluetoothRemoteDeviceWrapper.addSubscribeToCharacteristic(
                    new Characteristic(
                            TacxUUIDs.ANT_CHANNEL0_OUTPUT,
                            getBrakeService()
                    ));
            bluetoothRemoteDeviceWrapper.addSubscribeToCharacteristicDfuMode(
                    new Characteristic(
                            TacxUUIDs.CONTROL_CHARACTERISTIC,
                            TacxUUIDs.DFU_SERVICE
                    ));

            // The discovery list covers the normal trainer services as well as the DFU and boot
            // services, so one wrapper setup serves either mode.
            bluetoothRemoteDeviceWrapper.setDiscoverServices(new UUID[]{
                    TacxUUIDs.FEC_BRAKE_SERVICE,
                    getBrakeService(),
                    LeDefinedUUIDs.Service.FITNESS_MACHINE,
                    LeDefinedUUIDs.Service.DEVICE_INFORMATION,
                    TacxUUIDs.DFU_SERVICE,
                    TacxUUIDs.BOOT_SERVICE,
                    LeDefinedUUIDs.Service.GENERIC_ATTRIBUTE
            });

            // Pairs device type 0x53, the same value as getDeviceType, with the channel 0 output
            // characteristic here and with the channel 0 input characteristic below.
            bluetoothRemoteDeviceWrapper.antOverBleOutput(
                        new Characteristic(
                                TacxUUIDs.ANT_CHANNEL0_OUTPUT,
                                getBrakeService()
                        ),
                        0x53);

            bluetoothRemoteDeviceWrapper.addAntOverBleInput(
                        0x53, new Characteristic(
                                TacxUUIDs.ANT_CHANNEL0_INPUT,
                                getBrakeService()
                ));
        }
    }

    /**
     * A new list is built on each call, so a caller can change it without affecting others.
     */
    public static ArrayList<UUID> serviceIds() {
        ArrayList<UUID> results = new ArrayList<>();
        results.add(TacxUUIDs.GENIUS_BRAKE_SERVICE);
        return results;
    }

    @Override
    public String defaultProductName() {
        return "Genius";
    }

    @Override
    public String defaultBrandName() {
        return "Tacx";
    }

    public static ArrayList<UUID> serviceIdsDFU() {
        ArrayList<UUID> results = new ArrayList<>();
        results.add(TacxUUIDs.DFU_SERVICE);
        return results;
    }


    @Override
    PeripheralProfile getNativeProfile() {
        return geniusProfile;
    }

    @Override
    protected Accessor createNativeAccessorForPreferredProfile(PeripheralProfile preferredProfile) {

        if (preferredProfile == null)
            return null;

        Accessor accessor;

        // Identity check. Only the Genius profile, and only while a device-specific profile
        // exists, gets an accessor built from the FEC and device-specific profiles; every other
        // profile gets its plain accessor.
        if (preferredProfile == geniusProfile && getDeviceSpecificProfile() != null) {
            accessor = preferredProfile.createAccessor(getFecProfile(), getDeviceSpecificProfile());
        } else {
            accessor = preferredProfile.createAccessor();
        }
        return accessor;
    }

    @Override
    public Capability[] getCapabilities() {
        // Device-specific capabilities, when present, come before the Genius profile's
        // capabilities, and duplicates are not removed.
        ArrayList<Capability> capabilities = new ArrayList<>();

        if (getDeviceSpecificProfile() != null) {
            ArrayList<Capability> deviceSpecificProtocolCapabilities = getDeviceSpecificProfile().getCapabilities();
            capabilities.addAll(deviceSpecificProtocolCapabilities);
        }

        capabilities.addAll(Arrays.asList(geniusProfile.getCapabilities()));
        return capabilities.toArray(new Capability[capabilities.size()]);
    }

    @Override
    public int getDeviceType() {
        return 0x53;
    }

    @Override
    public int getDFUTimeout() {
        return 0;
    }

    @Override
    public int getDFUPacketSize() {
        return 20;
    }

    @Override
    public int getDFUPacketInterval() {
        return 2;
    }

    @Override
    public byte getBootCommand(PeripheralMode mode) {
        // The mode is ignored: every mode gets the same boot byte, which equals the device type.
        return (byte)0x53;
    }

    @Override
    public int getRebootTimer() {
        return 0;
    }

    @Override
    public boolean inDFUMode() {
        // DFU mode is judged from the current name alone, using the same whole-name match as
        // canCreateWithDevice.
        return isDFUName(getName());
    }

    private static boolean isDFUName(String deviceName) {
        if(deviceName.matches(DFUName))
            return true;

        return false;
    }

    @Override
    public ArrayList<Version.Type> supportVersionTypes() {
        // Both version lists come straight from the Genius profile, so they are available only
        // after addAntProfiles has created it.
        return geniusProfile.supportVersionTypes();
    }

    @Override
    public ArrayList<Version.Type> getVisibleVersionTypes() {
        return geniusProfile.getVisibleVersionTypes();
    }
}
