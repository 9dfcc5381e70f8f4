/*
 * Describes the smart Bushido trainer as a peripheral that can also be updated over DFU. Static
 * factory methods use the advertised name and a DFU-mode flag to decide whether a device is
 * accepted. Static lists give the service UUIDs and the ANT channel setting used to find it. Once
 * a device wrapper is attached, a Bluetooth wrapper is told which services to discover and that
 * the boot characteristic is required. The DFU getters return fixed transfer values.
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
import tacx.unified.communication.bluetooth.BluetoothRemoteDeviceWrapper;
import tacx.unified.communication.bluetooth.Characteristic;
import tacx.unified.communication.firmware.DFUPeripheral;

public class BushidoSmartPeripheral extends BushidoPeripheral implements DFUPeripheral {

    private static final String DFUName = "BTL Bush";

    /**
     * A null name is always rejected, and outside DFU mode any other name passes. In DFU mode the
     * name must equal the bootloader name, because matches tests the whole string: "BTL Bush"
     * passes but "BTL Bush 2" fails.
     */
    public static boolean canCreateWithDevice(String name, boolean isDFUMode) {
        return name != null && (!isDFUMode || BushidoSmartPeripheral.isDFUName(name));
    }

    public static BushidoSmartPeripheral createWithDevice(RemoteDeviceWrapper device, boolean isDFUMode) {

        // Returns null instead of throwing when there is no device or its name is rejected, so
        // callers must check the result.
        if (device == null || !BushidoSmartPeripheral.canCreateWithDevice(device.getName(), isDFUMode)) {
            return null;
        }

        return new BushidoSmartPeripheral(device);
    }

    public static ArrayList<UUID> serviceIds() {
        ArrayList<UUID> result = new ArrayList<>();

        result.add(TacxUUIDs.BUSHIDO_BRAKE_SERVICE);
        result.add(LeDefinedUUIDs.Service.CYCLING_POWER);

        return result;
    }

    public static List<ChannelSetting> channelSettings() {
        return Collections.singletonList(new ChannelSetting(4096, 60, 0, 81));
    }

    public static List<ChannelSetting> disallowedChannelSettings() {
        return Collections.emptyList();
    }

    @Override
    PeripheralType defaultPeripheralType() {
        return PeripheralType.BUSHIDO;
    }

    @Override
    public void setRemoteDeviceWrapper(RemoteDeviceWrapper remoteDevice) {

        // Base-class handling runs first, then the Bluetooth-only setup below; other wrapper types
        // get only the base handling.
        super.setRemoteDeviceWrapper(remoteDevice);

        if (remoteDevice instanceof BluetoothRemoteDeviceWrapper) {
            BluetoothRemoteDeviceWrapper bluetoothRemoteDeviceWrapper = (BluetoothRemoteDeviceWrapper)remoteDevice;

            // Discovery must find the boot characteristic inside the boot service, and the search
            // is limited to the six services listed next.
            bluetoothRemoteDeviceWrapper.addRequiredCharacteristic(new Characteristic(TacxUUIDs.BOOT_CHARACTERISTIC, TacxUUIDs.BOOT_SERVICE));
            bluetoothRemoteDeviceWrapper.setDiscoverServices(new UUID[]{TacxUUIDs.FEC_BRAKE_SERVICE, LeDefinedUUIDs.Service.FITNESS_MACHINE,
                    TacxUUIDs.BUSHIDO_BRAKE_SERVICE, LeDefinedUUIDs.Service.DEVICE_INFORMATION, TacxUUIDs.DFU_SERVICE, TacxUUIDs.BOOT_SERVICE});
        }

    }

    @Override
    public String getDFUName() {
        return DFUName;
    }

    public static ArrayList<UUID> serviceIdsDFU() {
        ArrayList<UUID> result = new ArrayList<>();

        result.add(TacxUUIDs.DFU_SERVICE);

        return result;
    }

    @SuppressWarnings("unused")
    public BushidoSmartPeripheral(int deviceNumber) {
        super(deviceNumber);
    }

    public BushidoSmartPeripheral(RemoteDeviceWrapper device) {
        super(device);
    }

    public BushidoSmartPeripheral(String address, String name) {
        super(address, name);
    }

    /**
     * Each instance returns the same fixed DFU values: packet interval 2, packet size 20, and 0
     * for both the timeout and the reboot timer.
     */
    public int getDFUPacketInterval() {
        return 2;
    }

    public int getDFUTimeout() {
        return 0;
    }

    public int getDFUPacketSize() {
        return 20;
    }

    public int getRebootTimer() {
        return 0;
    }

    /**
     * True only while the current name is exactly the bootloader name, using the same whole-string
     * match as canCreateWithDevice.
     */
    public boolean inDFUMode() {
        return isDFUName(getName());
    }

    private static boolean isDFUName(String name) {
        return name.matches(DFUName);
    }
}
