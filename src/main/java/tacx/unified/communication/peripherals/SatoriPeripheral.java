/*
 * Models a brake trainer recognized by its advertised name in both normal and firmware-update
 * mode, as a GenericBrakePeripheral that also implements DFUPeripheral. The static methods let a
 * scanner test a name, build the peripheral and learn which BLE services identify it. When a
 * wrapper is attached, setRemoteDeviceWrapper registers the cycling power and speed/cadence
 * characteristics to require and subscribe to, plus a DFU control characteristic for update mode.
 * The DFU getters return fixed update parameters. inDFUMode compares the current name with the
 * same constant that getDFUName reports.
 */
package tacx.unified.communication.peripherals;

import lormetra.rs.le.LeDefinedUUIDs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import tacx.unified.base.TrainingType;
import tacx.unified.communication.TacxUUIDs;
import tacx.unified.communication.ant.ChannelSetting;
import tacx.unified.communication.ant.RemoteDeviceWrapper;
import tacx.unified.communication.bluetooth.BluetoothRemoteDeviceWrapper;
import tacx.unified.communication.bluetooth.Characteristic;
import tacx.unified.communication.firmware.DFUPeripheral;
import tacx.unified.communication.firmware.Version;

public class SatoriPeripheral extends GenericBrakePeripheral implements DFUPeripheral {

    /**
     * Serves both as the name reported to update code and as the regex in isDFUName. It holds no
     * regex metacharacters, so it matches only the identical name.
     */
    private static final String DFUName = "Tacx Dfu";

    public SatoriPeripheral(String identifier, String name) {
        super(identifier, name);
    }

    SatoriPeripheral(RemoteDeviceWrapper remoteDevice) {
        super(remoteDevice);
    }

    /**
     * Only the name decides the result, and isDFU is not consulted. String.matches anchors at both
     * ends, so a name must either equal the DFU name exactly or start with one of the two brand
     * prefixes, then a space and the product word, followed by any suffix. A null name gives
     * false.
     */
    public static boolean canCreateWithDevice(String name, boolean isDFU) {
        if (name != null && (
                name.matches("(Tacx|Garmin) Satori.*") ||
                isDFUName(name)))
            return true;
        return false;
    }

    /**
     * Returns null for a null wrapper or for a name that canCreateWithDevice rejects, so callers
     * must check the result.
     */
    public static SatoriPeripheral createWithDevice(RemoteDeviceWrapper remoteDeviceWrapper, boolean isDfu) {

        if (remoteDeviceWrapper != null && canCreateWithDevice(remoteDeviceWrapper.getName(), isDfu))
            return new SatoriPeripheral(remoteDeviceWrapper);
        else return null;
    }

    public static ArrayList<UUID> serviceIds() {
        ArrayList<UUID> services = new ArrayList<>();
        services.add(LeDefinedUUIDs.Service.CYCLING_POWER);
        services.add(LeDefinedUUIDs.Service.CYCLING_SPEED_AND_CADENCE);
        return services;
    }

    public static ArrayList<UUID> serviceIdsDFU() {
        ArrayList<UUID> services = new ArrayList<>();
        services.add(TacxUUIDs.DFU_SERVICE);
        return services;
    }


    /**
     * Returns null instead of a list, so callers reading channel settings for this type must allow
     * for null.
     */
    public static List<ChannelSetting> channelSettings() {
        return null;
    }

    public static List<ChannelSetting> disallowedChannelSettings() {
        return Arrays.asList();
    }

    private static boolean isDFUName(String name) {
        return name.matches(DFUName);
    }

    @Override
    public TrainingType getDefaultTrainingType() {
        return TrainingType.VIRTUAL_SLOPE;
    }

    @Override
    public String getDFUName() {
        return DFUName;
    }

    @Override
    public String defaultProductName() {
        return "Satori";
    }

    @Override
    PeripheralType defaultPeripheralType() {
        return PeripheralType.SATORI;
    }

    @Override
    public void setRemoteDeviceWrapper(RemoteDeviceWrapper remoteDeviceWrapper) {
        super.setRemoteDeviceWrapper(remoteDeviceWrapper);
        // The superclass receives the wrapper first, even when it is null. With null there is
        // nothing more to configure, so the method returns here.
        if (remoteDeviceWrapper == null) return;

        if (remoteDeviceWrapper != null && remoteDeviceWrapper instanceof BluetoothRemoteDeviceWrapper) {
            BluetoothRemoteDeviceWrapper bluetoothRemoteDeviceWrapper = (BluetoothRemoteDeviceWrapper) remoteDeviceWrapper;
            // In normal mode, the control point, measurement and feature characteristics of the
            // cycling power service are all registered as required.
            bluetoothRemoteDeviceWrapper.addRequiredCharacteristic(new Characteristic(LeDefinedUUIDs.Characteristic.CYCLING_POWER_CONTROL_POINT,
                    LeDefinedUUIDs.Service.CYCLING_POWER));
            bluetoothRemoteDeviceWrapper.addRequiredCharacteristic(new Characteristic(LeDefinedUUIDs.Characteristic.CYCLING_POWER_MEASUREMENT,
                    LeDefinedUUIDs.Service.CYCLING_POWER));
            bluetoothRemoteDeviceWrapper.addRequiredCharacteristic(new Characteristic(LeDefinedUUIDs.Characteristic.CYCLING_POWER_FEATURE,
                    LeDefinedUUIDs.Service.CYCLING_POWER));

            // The DFU control characteristic goes into the separate DFU-mode lists, so it is only
            // asked for when the device runs in update mode.
            bluetoothRemoteDeviceWrapper.addRequiredCharacteristicDfuMode(new Characteristic(TacxUUIDs.CONTROL_CHARACTERISTIC,
                    TacxUUIDs.DFU_SERVICE));
            bluetoothRemoteDeviceWrapper.addSubscribeToCharacteristic(new Characteristic(LeDefinedUUIDs.Characteristic.CYCLING_POWER_CONTROL_POINT,
                    LeDefinedUUIDs.Service.CYCLING_POWER));
            bluetoothRemoteDeviceWrapper.addSubscribeToCharacteristic(new Characteristic(LeDefinedUUIDs.Characteristic.CYCLING_POWER_MEASUREMENT,
                    LeDefinedUUIDs.Service.CYCLING_POWER));
            // CSC measurement is subscribed to but is not added as required, unlike the three
            // cycling power characteristics.
            bluetoothRemoteDeviceWrapper.addSubscribeToCharacteristic(new Characteristic(LeDefinedUUIDs.Characteristic.CSC_MEASUREMENT,
                    LeDefinedUUIDs.Service.CYCLING_SPEED_AND_CADENCE));
            bluetoothRemoteDeviceWrapper.addSubscribeToCharacteristicDfuMode(new Characteristic(TacxUUIDs.CONTROL_CHARACTERISTIC,
                    TacxUUIDs.DFU_SERVICE));
            // Discovery covers the boot and DFU services as well as the training services, so one
            // discovery setup serves both modes.
            bluetoothRemoteDeviceWrapper.setDiscoverServices(new UUID[]{
                    LeDefinedUUIDs.Service.CYCLING_POWER,
                    LeDefinedUUIDs.Service.CYCLING_SPEED_AND_CADENCE,
                    LeDefinedUUIDs.Service.DEVICE_INFORMATION,
                    LeDefinedUUIDs.Service.BATTERY,
                    TacxUUIDs.BOOT_SERVICE,
                    TacxUUIDs.DFU_SERVICE});
        }
    }

    @Override
    public Capability[] getCapabilities() {
        return new Capability[]{
                Capability.GET_TICKS,
                Capability.GET_RPM,
                Capability.GET_WATT,
                Capability.CALIBRATE,
                Capability.GET_VIRTUAL_SLOPE,
                Capability.UPDATABLE,
                Capability.CYCLING
        };
    }

    @Override
    protected Accessor createAccessor() {
        return new SatoriAccessor(this);
    }

    /**
     * The timeout, packet size, packet interval and reboot timer below are fixed constants for
     * this device type. They are handed unchanged to whatever DFU code reads them.
     */
    @Override
    public int getDFUTimeout() {
        return 60;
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
    public int getRebootTimer() {
        return 0;
    }

    /**
     * Version discovery counts as complete as soon as the DFU_NORDIC_APPLICATION version has been
     * read. No other version type is checked.
     */
    @Override
    public boolean allVersionsDiscovered() {
        return getVersion(Version.Type.DFU_NORDIC_APPLICATION) != null;
    }

    @Override
    public byte getBootCommand(PeripheralMode peripheralMode) {
        // The same boot command byte is returned whatever PeripheralMode is passed.
        return 0x24;
    }

    @Override
    public double getWheelCircumference() {
        // A fixed value. SpeedCadencePeripheral instead derives its value from the tyre setting
        // scaled by 1000.
        return 2100;
    }

    @Override
    public void onReady() {
        super.onReady();
        // Runs after the base readiness steps, so the serial is refreshed on a peripheral the
        // superclass has already marked ready.
        updateSerial();
    }

    @Override
    public boolean inDFUMode() {
        // Mode is derived from the current name on each call, so the result follows any change of
        // name without separate state.
        return isDFUName(getName());
    }
}
