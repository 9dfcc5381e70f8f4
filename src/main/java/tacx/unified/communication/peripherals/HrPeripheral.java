/*
 * Describes a heart-rate monitor that can be reached either as an ANT+ device or as a Bluetooth LE
 * heart-rate sensor. Static helpers accept any named device and supply the ANT+ channel settings
 * and BLE service UUIDs to scan for. The add methods create the heart-rate service and profile
 * lazily. setRemoteDeviceWrapper configures the attached wrapper: it sets a base name for ANT, or
 * sets up discovery of and subscription to the heart-rate measurement characteristic for
 * Bluetooth. The only capability offered is heart-rate reading, and no accessor is created.
 */
package tacx.unified.communication.peripherals;

import lormetra.rs.le.LeDefinedUUIDs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import tacx.unified.communication.ant.AntRemoteDeviceWrapper;
import tacx.unified.communication.ant.ChannelSetting;
import tacx.unified.communication.ant.RemoteDeviceWrapper;
import tacx.unified.communication.bluetooth.BluetoothRemoteDeviceWrapper;
import tacx.unified.communication.bluetooth.Characteristic;
import tacx.unified.communication.datamessages.AntPlusConstants;
import tacx.unified.communication.peripherals.profiles.HeartRateProfile;
import tacx.unified.communication.peripherals.profiles.HeartRateService;

public class HrPeripheral extends PeripheralImpl {
    private HeartRateProfile heartRateProfile;
    private HeartRateService heartRateService;

    /**
     * The DFU flag is ignored and any non-null name is accepted; for example, ("HRM", true) gives
     * true.
     */
    public static boolean canCreateWithDevice(String deviceName, boolean isDFU) {
        if (deviceName == null)
            return false;

        return true;
    }

    /**
     * Returns null when the wrapper is null or its name is null.
     */
    public static HrPeripheral createWithDevice(RemoteDeviceWrapper remoteDeviceWrapper, boolean isDFU) {
        HrPeripheral instance = null;

        if (remoteDeviceWrapper != null && canCreateWithDevice(remoteDeviceWrapper.getName(), isDFU))
            instance = new HrPeripheral(remoteDeviceWrapper);

        return instance;
    }


    public HrPeripheral(RemoteDeviceWrapper remoteDevice) {
        super(remoteDevice);
    }

    public HrPeripheral(String identifier, String name) {
        super(identifier, name);
    }

    public HrPeripheral(int antDeviceNumber) {
        super(antDeviceNumber);
    }

    public static ArrayList<UUID> serviceIds() {
        ArrayList<UUID> results = new ArrayList<>();
        results.add(LeDefinedUUIDs.Service.HEART_RATE);
        return results;
    }

    /**
     * Channel period, device number and transmission type of the ANT+ heart rate channel.
     */
    public static List<ChannelSetting> channelSettings() {
        // Uses the ANT+ network key from AntPlusConstants, and the device type 0x78 matches
        // getDeviceType.
        return Collections.singletonList(
                new ChannelSetting(0x1f86,57,
                        0,
                        0x78, 0, AntPlusConstants.secretAntPlusNetworkKey)
        );
    }

    public static List<ChannelSetting> disallowedChannelSettings() {
        return Collections.emptyList();
    }

    @Override
    void addBluetoothServices() {
        super.addBluetoothServices();

        // The service is created once and reused across calls, as is the ANT profile below.
        if (heartRateService == null)
            heartRateService = new HeartRateService(this);

        addBluetoothService(heartRateService);
    }

    @Override
    void addAntProfiles() {
        super.addAntProfiles();

        if (heartRateProfile == null)
            heartRateProfile = new HeartRateProfile(this);

        addAntProfile(heartRateProfile);
    }

    @Override
    public void setRemoteDeviceWrapper(RemoteDeviceWrapper remoteDeviceWrapper) {
        super.setRemoteDeviceWrapper(remoteDeviceWrapper);

        if (remoteDeviceWrapper == null)
            return;

        if (remoteDeviceWrapper instanceof AntRemoteDeviceWrapper) {
            ((AntRemoteDeviceWrapper) remoteDeviceWrapper).setBaseName(defaultName());
            setName(this.remoteDeviceWrapper.getName());
        }

        if (remoteDeviceWrapper instanceof BluetoothRemoteDeviceWrapper) {
            BluetoothRemoteDeviceWrapper bluetoothRemoteDeviceWrapper = (BluetoothRemoteDeviceWrapper) remoteDeviceWrapper;
            ((BluetoothRemoteDeviceWrapper)remoteDeviceWrapper).setDiscoverServices(new UUID[]{LeDefinedUUIDs.Service.HEART_RATE});
            // The measurement characteristic is both required and subscribed to, so it must be
            // present and its updates are delivered to the peripheral.
            bluetoothRemoteDeviceWrapper
                    .addRequiredCharacteristic(
                            new Characteristic(
                                    LeDefinedUUIDs.Characteristic.HEART_RATE_MEASUREMENT,
                                    LeDefinedUUIDs.Service.HEART_RATE
                            )
                    );

            bluetoothRemoteDeviceWrapper
                    .addSubscribeToCharacteristic(
                            new Characteristic(
                                    LeDefinedUUIDs.Characteristic.HEART_RATE_MEASUREMENT,
                                    LeDefinedUUIDs.Service.HEART_RATE
                            )
                    );
        }
    }


    @Override
    protected Accessor createAccessor() {
        // No accessor is created for this peripheral, so callers get null.
        return null;
    }

    @Override
    public Capability[] getCapabilities() {
        // Heart-rate reading is the only capability, whichever profile is connected.
        return new Capability[]{
                Capability.GET_HEART_RATE
        };
    }

    @Override
    public int getDeviceType() {
        return 0x78;
    }

    @Override
    public String defaultProductName() {
        return "HR Monitor";
    }

    @Override
    public String defaultBrandName() {
        // No brand is given for a generic monitor, so callers must handle a null brand name.
        return null;
    }

    @Override
    public PeripheralType getPeripheralType() {
        // Returns a fixed type, whatever device is connected.
        return PeripheralType.GENERIC_HR;
    }
}
