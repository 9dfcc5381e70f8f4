/*
 * Models a trainer that can be driven over ANT FE-C or, on Bluetooth, over both the Fitness
 * Machine Service (FTMS) and FE-C tunnelled through BLE. The superclass hook overrides
 * addAntProfiles and addBluetoothServices register a lazily built FEC profile and FTMS service,
 * and setRemoteDeviceWrapper sets up BLE service discovery and the ANT-over-BLE routing. On
 * onReady, getPreferredProfile picks FTMS if it is supported and the FTMS feature flag is on,
 * otherwise FEC. createAccessor then turns that stored choice into a mixed, FEC-only or base
 * accessor. Capabilities, version types and device type are all read from the FEC profile.
 */
package tacx.unified.communication.peripherals;

import lormetra.rs.le.LeDefinedUUIDs;

import java.util.ArrayList;
import java.util.UUID;

import tacx.unified.InstanceManager;
import tacx.unified.communication.TacxUUIDs;
import tacx.unified.communication.ant.RemoteDeviceWrapper;
import tacx.unified.communication.bluetooth.BluetoothRemoteDeviceWrapper;
import tacx.unified.communication.bluetooth.Characteristic;
import tacx.unified.communication.firmware.DFUPeripheral;
import tacx.unified.communication.firmware.Version;
import tacx.unified.communication.peripherals.profiles.FECProfile;
import tacx.unified.communication.peripherals.profiles.FitnessMachineService;
import tacx.unified.communication.peripherals.profiles.PeripheralProfile;
import tacx.unified.communication.peripherals.profiles.TacxSpecificProfile;

public class MixedPeripheral extends PeripheralImpl implements DFUPeripheral {

    public boolean DEBUG = false;
    private FECProfile fecProfile;
    private FitnessMachineService fitnessMachineService;

    public static MixedPeripheral createWithDevice(RemoteDeviceWrapper remoteDevice, boolean dfuMode){
        return null;
    }

    public MixedPeripheral(int deviceNumber){
        super(deviceNumber);
    }

    public MixedPeripheral(String identifier, String name){
        super(identifier,name);
    }

    public MixedPeripheral(RemoteDeviceWrapper remoteDevice){
        super(remoteDevice);
    }

    /**
     * Passes null to the RemoteDeviceWrapper constructor; the cast is needed because a bare null
     * would match both that overload and the String one.
     */
    public MixedPeripheral(){
        this((RemoteDeviceWrapper)null);
    }

    /**
     * fecProfile is created only in addAntProfiles, so this and the other getters that dereference
     * it without a check require that call to have run first.
     */
    public TacxSpecificProfile getDeviceSpecificProfile() {
        return fecProfile.getDeviceSpecificProtocol();
    }
    
    @Override
    public Capability[] getCapabilities() {
        // The array is sized to the list, so toArray fills it in place instead of allocating a
        // second array.
        ArrayList<Capability> capabilities = fecProfile.getCapabilities();
        return capabilities.toArray(new Capability[capabilities.size()]);
    }

    @Override
    public ArrayList<Version.Type> supportVersionTypes() {
        return fecProfile.supportVersionTypes();
    }

    @Override
    public ArrayList<Version.Type> getVisibleVersionTypes() {
        return fecProfile.getVisibleVersionTypes();
    }

    @Override
    void addAntProfiles() {
        super.addAntProfiles();
        // Built once and reused, so repeated calls register the same FECProfile instance that
        // onReady, createAccessor and the getters later use.
        if (fecProfile == null) {
            fecProfile = new FECProfile(this);
        }
        addAntProfile(fecProfile);
    }

    @Override
    void addBluetoothServices() {
        super.addBluetoothServices();
        // Same lazy creation as fecProfile, keeping one FitnessMachineService for the lifetime of
        // this peripheral.
        if (fitnessMachineService == null) {
            fitnessMachineService = new FitnessMachineService(this);
        }
        addBluetoothService(fitnessMachineService);
    }

    public void setRemoteDeviceWrapper(RemoteDeviceWrapper remoteDeviceWrapper) {
        super.setRemoteDeviceWrapper(remoteDeviceWrapper);
        // The superclass has already stored the wrapper; a null wrapper gets no BLE setup.
        if(remoteDeviceWrapper==null){
            return;
        }
        if (remoteDeviceWrapper instanceof BluetoothRemoteDeviceWrapper) {
            BluetoothRemoteDeviceWrapper bluetoothRemoteDeviceWrapper = (BluetoothRemoteDeviceWrapper)remoteDeviceWrapper;
            // Restricts service discovery to this set, which covers both data paths used here: the
            // FE-C brake service and the standard Fitness Machine service.
            bluetoothRemoteDeviceWrapper.setDiscoverServices(new UUID[]{
                TacxUUIDs.FEC_BRAKE_SERVICE,
                LeDefinedUUIDs.Service.FITNESS_MACHINE,
                LeDefinedUUIDs.Service.DEVICE_INFORMATION,
                TacxUUIDs.DFU_SERVICE,
                TacxUUIDs.BOOT_SERVICE,
                LeDefinedUUIDs.Service.GENERIC_ATTRIBUTE,
                TacxUUIDs.MAGNUM_LOG_SERVICE,
                TacxUUIDs.SECURE_BOOT_SERVICE
            });
            // FE-C data is tunnelled over BLE on ANT channel 17
            bluetoothRemoteDeviceWrapper.antOverBleOutput(new Characteristic(TacxUUIDs.FEC_RX, TacxUUIDs.FEC_BRAKE_SERVICE), 17);
            // Pairs with the output route above: notifications on FEC_TX are delivered back as
            // input on the same ANT channel.
            bluetoothRemoteDeviceWrapper.addAntOverBleInput(17, new Characteristic(TacxUUIDs.FEC_TX,TacxUUIDs.FEC_BRAKE_SERVICE));
            bluetoothRemoteDeviceWrapper.getWrapData().add(Integer.valueOf(17));
        }
    }

    @Override
    public void onReady() {
        super.onReady();
        // Stored on each ready so that createAccessor can branch on it; before onReady runs,
        // createAccessor sees whatever value the superclass holds.
        preferredProfile = getPreferredProfile();
        // The profiles are started only in APPLICATION mode; in any other peripheral mode they are
        // not told the device is ready.
        if (getPeripheralMode() == PeripheralMode.APPLICATION) {
            if (fecProfile!=null) {
                fecProfile.onReady();
            }
            if (fitnessMachineService!=null) {
                fitnessMachineService.onReady();
            }
        }
    }

    @Override
    public String defaultProductName() {
        return "FEC device";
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
        return 6;
    }

    @Override
    public int getRebootTimer() {
        return 0;
    }

    @Override
    public boolean inDFUMode() {
        return false;
    }

    @Override
    public int getDeviceType() {
        return fecProfile.getDeviceType();
    }

    /**
     * The native profile is the FEC profile, which is null until addAntProfiles has run.
     */
    PeripheralProfile getNativeProfile() {
        return fecProfile;
    }

    protected Accessor createNativeAccessor() {
       return createNativeAccessorForPreferredProfile(getNativeProfile());
    }

    /**
     * Returns null when there is no profile, so createNativeAccessor and therefore createAccessor
     * can return null.
     */
    protected Accessor createNativeAccessorForPreferredProfile(PeripheralProfile peripheralProfile) {
        if (peripheralProfile!=null){
            return peripheralProfile.createAccessor();
        }
        return null;
    }

    private PeripheralProfile getPreferredProfile() {
        // Preference order: FTMS when present, supported and enabled in the feature manager;
        // otherwise the FEC profile if it is supported; otherwise null, which makes createAccessor
        // fall back to a BaseAccessor.
        if(fitnessMachineService!=null && fitnessMachineService.isSupported() && InstanceManager.sharedInstance().getFeatureManager().isFTMSEnabled()){
            return fitnessMachineService;
        }
        else if (getNativeProfile() != null && getNativeProfile().isSupported()){
            return getNativeProfile();
        }
        else if (fecProfile!=null && fecProfile.isSupported()){
            return fecProfile;
        }
        return null;
    }

    /**
     * Return accessor for the preferred profile
     */
    @Override
    protected Accessor createAccessor() {
        //if we have a preferred protocol, we may return accessor for this protocol
        if (preferredProfile != null) {
            // A MixedAccessor is built only when FTMS is enabled and both profiles are supported.
            // It receives the FTMS service plus two FEC accessors, one created directly and one
            // through createNativeAccessor, so each call creates two separate accessors from the
            // same FEC profile.
            if (fitnessMachineService!=null && fecProfile!=null && InstanceManager.sharedInstance().getFeatureManager().isFTMSEnabled()
                    && fitnessMachineService.isSupported() && fecProfile.isSupported()) {
                return new MixedAccessor(this, fitnessMachineService, fecProfile.createAccessor(), createNativeAccessor());
            }else{
                // A preferred profile exists but the mixed case does not apply, so only the FEC
                // accessor is used, even when the stored preference is FTMS.
                return createNativeAccessor();
            }
        }else{
            // onReady found no supported profile, so only the generic BaseAccessor is offered.
            return new BaseAccessor(this);
        }
    }

    FECProfile getFecProfile() {
        return fecProfile;
    }

    public void setPeripheralType(PeripheralType peripheralType, boolean update) {
        super.setPeripheralType(peripheralType,update);
        // Rebuilds the FEC device-specific protocol after the type change and passes the update
        // flag through; fecProfile must already exist.
        fecProfile.createDeviceSpecificProtocol(update);
    }

    @Override
    public void updateVersion() {
        super.updateVersion();
        // Version refresh of the FEC profile is skipped while the profile has not been created.
        if (fecProfile != null) {
            fecProfile.updateVersion();
        }
    }

}
