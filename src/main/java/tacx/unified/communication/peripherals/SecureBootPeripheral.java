/*
 * Represents a device found in secure boot firmware-update mode. It offers only the UPDATABLE
 * capability, creates no accessor and always reports DFU_COMMUNICATION mode. canCreateWithDevice
 * accepts any named device when the scan is flagged as DFU. setRemoteDeviceWrapper limits BLE
 * discovery to the secure boot, device information and battery services.
 */
package tacx.unified.communication.peripherals;

import lormetra.rs.le.LeDefinedUUIDs;

import java.util.ArrayList;
import java.util.UUID;

import tacx.unified.communication.TacxUUIDs;
import tacx.unified.communication.ant.RemoteDeviceWrapper;
import tacx.unified.communication.bluetooth.BluetoothRemoteDeviceWrapper;

public class SecureBootPeripheral extends PeripheralImpl {

    public SecureBootPeripheral(String identifier, String name) {
        super(identifier, name);
    }

    public SecureBootPeripheral(RemoteDeviceWrapper remoteDevice) {
        super(remoteDevice);
    }

    /**
     * Returns true only when the name is non-null and isDFU is set. The content of the name is not
     * examined.
     */
    public static boolean canCreateWithDevice(String name, boolean isDFU) {
        if (name != null && isDFU)
            return true;
        return false;
    }

    public static SecureBootPeripheral createWithDevice(RemoteDeviceWrapper remoteDeviceWrapper, boolean isDfu) {

        // remoteDeviceWrapper.getName() is called before any null test, so the wrapper must be
        // non-null.
        if (canCreateWithDevice(remoteDeviceWrapper.getName(), isDfu))
            return new SecureBootPeripheral(remoteDeviceWrapper);
        else return null;
    }

    public static ArrayList<UUID> serviceIdsDFU() {
        ArrayList<UUID> services = new ArrayList<>();
        services.add(TacxUUIDs.SECURE_BOOT_SERVICE);
        return services;
    }

    @Override
    public PeripheralMode getPeripheralMode() {
        return PeripheralMode.DFU_COMMUNICATION;
    }

    @Override
    public void setRemoteDeviceWrapper(RemoteDeviceWrapper remoteDeviceWrapper) {
        super.setRemoteDeviceWrapper(remoteDeviceWrapper);

        if (remoteDeviceWrapper != null && remoteDeviceWrapper instanceof BluetoothRemoteDeviceWrapper) {
            BluetoothRemoteDeviceWrapper bluetoothRemoteDeviceWrapper = (BluetoothRemoteDeviceWrapper) remoteDeviceWrapper;
            bluetoothRemoteDeviceWrapper.setDiscoverServices(new UUID[]{
                    TacxUUIDs.SECURE_BOOT_SERVICE,
                    LeDefinedUUIDs.Service.DEVICE_INFORMATION,
                    LeDefinedUUIDs.Service.BATTERY});

        }

    }

    @Override
    protected Accessor createAccessor() {
        // No Accessor is built. As getCapabilities shows, the device is handled only as something
        // to update.
        return null;
    }

    @Override
    public Capability[] getCapabilities() {
        return new Capability[]{
                Capability.UPDATABLE,
        };
    }

    @Override
    public String defaultProductName() {
        return "Secure Boot";
    }

    @Override
    public String defaultBrandName() {
        return null;
    }
}
