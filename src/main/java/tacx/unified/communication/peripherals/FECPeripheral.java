/*
 * Models a trainer driven through the FE-C profile, over ANT or with ANT messages carried in
 * Bluetooth characteristics. A single FECProfile, created when ANT profiles are added, is the hub.
 * Capabilities, version types, the device-specific profile, the accessor and version updates are
 * all delegated to it. Attaching a Bluetooth wrapper sets the services to discover and the
 * characteristics that carry ANT data each way. The profile is started only when the peripheral
 * becomes ready in application mode.
 */
package tacx.unified.communication.peripherals;

import lormetra.rs.antbytes.AntBytes;
import lormetra.rs.antbytes.AntBytesImpl;
import lormetra.rs.le.LeDefinedUUIDs;

import java.util.ArrayList;
import java.util.UUID;

import tacx.unified.communication.TacxUUIDs;
import tacx.unified.communication.ant.RemoteDeviceWrapper;
import tacx.unified.communication.bluetooth.BluetoothRemoteDeviceWrapper;
import tacx.unified.communication.bluetooth.Characteristic;
import tacx.unified.communication.firmware.DFUPeripheral;
import tacx.unified.communication.firmware.Version;
import tacx.unified.communication.peripherals.profiles.FECProfile;
import tacx.unified.communication.peripherals.profiles.TacxSpecificProfile;

public class FECPeripheral extends PeripheralImpl implements DFUPeripheral {

    public boolean DEBUG = false;

    public static FECPeripheral createWithDevice(RemoteDeviceWrapper remoteDevice, boolean dfuMode) {
        return null;
    }

    /**
     * Passes null to the RemoteDeviceWrapper constructor, so the peripheral starts without a
     * device.
     */
    public FECPeripheral() {
        this(null);
    }

    public FECPeripheral(int deviceNumber) {
        super(deviceNumber);
    }

    public FECPeripheral(String address, String name){
        super(address, name);
    }

    public FECPeripheral (RemoteDeviceWrapper remoteDevice) {
        super(remoteDevice);
    }

    /**
     * This getter and the delegating ones below dereference fecProfile directly, so they need
     * addAntProfiles to have created it first.
     */
    public TacxSpecificProfile getDeviceSpecificProfile() {
        return fecProfile.getDeviceSpecificProtocol();
    }

    public Capability[] getCapabilities() {
        ArrayList<Capability> result = fecProfile.getCapabilities();
        // Copies the profile's list into an array sized to fit.
        return result.toArray(new Capability[result.size()]);
    }

    public static ArrayList<UUID> serviceIds() {
        ArrayList<UUID> ids = new ArrayList<UUID>();

        ids.add(LeDefinedUUIDs.Service.DEVICE_INFORMATION);
        ids.add(TacxUUIDs.FEC_BRAKE_SERVICE);

        return ids;
    }

    public ArrayList<Version.Type> supportVersionTypes() {
        return fecProfile.supportVersionTypes();
    }

    public ArrayList<Version.Type> getVisibleVersionTypes() {
        return fecProfile.getVisibleVersionTypes();
    }

    @Override
    void addAntProfiles() {
        super.addAntProfiles();

        // Keeps an existing profile instead of creating a second one, and then registers that
        // instance.
        if (fecProfile == null) {
            fecProfile = new FECProfile(this);
         }
        addAntProfile(fecProfile);
    }

    @Override
    public void setRemoteDeviceWrapper(RemoteDeviceWrapper remoteDevice) {
        super.setRemoteDeviceWrapper(remoteDevice);

        // With no device, only the base handling applies.
        if (remoteDevice == null) {
            return;
        }

        if (remoteDevice instanceof BluetoothRemoteDeviceWrapper) {
            BluetoothRemoteDeviceWrapper bluetoothRemoteDeviceWrapper = (BluetoothRemoteDeviceWrapper)remoteDevice;
            bluetoothRemoteDeviceWrapper.setDiscoverServices(new UUID[]{TacxUUIDs.FEC_BRAKE_SERVICE,
                    LeDefinedUUIDs.Service.DEVICE_INFORMATION, TacxUUIDs.DFU_SERVICE, TacxUUIDs.BOOT_SERVICE, LeDefinedUUIDs.Service.GENERIC_ATTRIBUTE, TacxUUIDs.MAGNUM_LOG_SERVICE,
                    TacxUUIDs.SECURE_BOOT_SERVICE});

            // ANT data is written to FEC_RX and read from FEC_TX of the brake service. Both are
            // keyed by 17, the same value getDeviceType returns.
            bluetoothRemoteDeviceWrapper.antOverBleOutput(new Characteristic(TacxUUIDs.FEC_RX, TacxUUIDs.FEC_BRAKE_SERVICE), 17);
            bluetoothRemoteDeviceWrapper.addAntOverBleInput(17, new Characteristic(TacxUUIDs.FEC_TX, TacxUUIDs.FEC_BRAKE_SERVICE));
            bluetoothRemoteDeviceWrapper.getWrapData().add(17);
        }
    }

    @Override
    public void onReady() {
        super.onReady();
        // Outside application mode the profile's onReady is not called.
        if (this.getPeripheralMode() == PeripheralMode.APPLICATION) {
            fecProfile.onReady();
        }
    }

    @Override
    public String defaultProductName() {
        return "FEC device";
    }

    @Override
    public String defaultBrandName() {
        return null;
    }

    /**
     * DFU values are fixed: packet size 20, packet interval 6, and 0 for both the timeout and the
     * reboot timer.
     */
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
        return 6;
    }

    @Override
    public int getRebootTimer() {
        return 0;
    }

    @Override
    public boolean inDFUMode() {
        // This peripheral never reports itself as in DFU mode.
        return false;
    }

    @Override
    public int getDeviceType() {
        return 17;
    }

    private FECProfile fecProfile;
    /**
     * Each instance gets its own AntBytesImpl.
     */
    public AntBytes antBytes = new AntBytesImpl();

    protected Accessor createAccessor() {
        return this.fecProfile.createAccessor();
    }

    public FECProfile getFecProfile() {
        return this.fecProfile;
    }

    public void updateVersion() {
        super.updateVersion();
        // Skips the profile when addAntProfiles has not yet created it.
        if (this.fecProfile != null) {
            this.fecProfile.updateVersion();
        }
    }
}
