/*
 * Wraps a cycling speed-and-cadence sensor, reached over ANT or Bluetooth, so it can stand in for
 * a basic trainer that reports no power of its own. Setting a basic trainer product identifier
 * starts an asynchronous repository lookup. The returned device data gives its power stands to a
 * WattCalculator, and from then on each speed update also sends a WattEvent computed from the
 * speed and the lever position. Capabilities, product name and name all depend on whether an
 * identifier is set, and the data arrives later, so callers must expect an identifier whose data
 * is not loaded yet. Static helpers list the Bluetooth services and ANT channel settings used to
 * find such sensors and to exclude other kinds of device.
 */
package tacx.unified.communication.peripherals;

import lormetra.rs.le.LeDefinedUUIDs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import tacx.unified.InstanceManager;
import tacx.unified.base.TrainingType;
import tacx.unified.communication.TacxUUIDs;
import tacx.unified.communication.ant.ChannelSetting;
import tacx.unified.communication.ant.RemoteDeviceWrapper;
import tacx.unified.communication.bluetooth.BluetoothRemoteDeviceWrapper;
import tacx.unified.communication.bluetooth.Characteristic;
import tacx.unified.communication.datamessages.AntPlusConstants;
import tacx.unified.communication.firmware.Version;
import tacx.unified.communication.peripherals.util.WattCalculator;
import tacx.unified.data.device.BasicTrainerDeviceData;
import tacx.unified.data.device.repository.DeviceDataItem;
import tacx.unified.data.device.repository.DeviceDataItemType;
import tacx.unified.data.device.repository.DeviceDataRepository;
import tacx.unified.data.device.repository.DeviceDataRepositoryCallback;
import tacx.unified.event.speed.SpeedEvent;
import tacx.unified.event.watt.WattEvent;
import tacx.unified.ui.base.BaseInnerClass;

public class VirtualTrainerPeripheral extends SpeedCadencePeripheral {

    /**
     * Sentinel meaning no basic trainer is selected; it is compared with equals, so any other
     * identifier counts as selected whether or not the repository knows it.
     */
    public static final String NO_BASIC_TRAINER = "";
    /**
     * Only hasCapability consults this set, and only while an identifier is set.
     */
    private static final Set<Capability> EXTRA_CAPABILITIES =
        EnumSet.of(Capability.GET_VIRTUAL_WATT, Capability.CYCLING);
    /**
     * Holds the power stands and the lever position: onDeviceDataLoaded and setLeverPosition fill
     * it, and onSpeed reads it.
     */
    private final WattCalculator mWattCalculator = new WattCalculator();
    private final DeviceDataRepository mDeviceDataRepository;
    /**
     * One callback per instance, reused for every repository lookup this peripheral starts.
     */
    private final DeviceDataRepositoryCallback mDeviceDataRepositoryCallback = new DeviceDataRepositoryCallbackImpl(this);
    private String mBasicTrainerProductIdentifier = NO_BASIC_TRAINER;
    /**
     * Null until the repository answers. It is set back to null when the lookup fails, when the
     * item is not a basic trainer, or when the identifier is cleared.
     */
    private BasicTrainerDeviceData mBasicTrainerDeviceData;

    public VirtualTrainerPeripheral(int deviceNumber, DeviceDataRepository deviceDataRepository) {
        super(deviceNumber);
        mDeviceDataRepository = deviceDataRepository;
    }

    public VirtualTrainerPeripheral(String address, String name, DeviceDataRepository deviceDataRepository) {
        super(address, name);
        mDeviceDataRepository = deviceDataRepository;
    }

    public VirtualTrainerPeripheral(RemoteDeviceWrapper remoteDevice, DeviceDataRepository deviceDataRepository) {
        super(remoteDevice);
        mDeviceDataRepository = deviceDataRepository;
    }

    public static boolean canCreateWithDevice(String name, boolean dfuMode) {
        return SpeedCadencePeripheral.canCreateWithDevice(name, dfuMode);
    }

    /**
     * Returns null when the wrapper is null or its name fails the speed-cadence name check, which
     * is delegated to SpeedCadencePeripheral.
     */
    public static VirtualTrainerPeripheral createWithDevice(RemoteDeviceWrapper remoteDeviceWrapper, boolean dfuMode,
                                                            DeviceDataRepository deviceDataRepository) {
        if (remoteDeviceWrapper != null) {
            String name = remoteDeviceWrapper.getName();
            if (canCreateWithDevice(name, dfuMode)) {
                return new VirtualTrainerPeripheral(remoteDeviceWrapper, deviceDataRepository);
            }
        }
        return null;
    }

    /**
     * @return all bluetooth services id for virtual trainer
     */
    public static ArrayList<UUID> serviceIds() {
        ArrayList<UUID> services = new ArrayList<>();
        services.add(LeDefinedUUIDs.Service.CYCLING_SPEED_AND_CADENCE);
        return services;
    }

    /**
     * We have this method because we have to prevent other existing peripherals to be recognized as Virtual trainers
     *
     * @return all the bluetooth services id that identify other existing peripherals.
     * We use these bluetooth services to prevent others to be recognized as virtual trainer
     */
    public static ArrayList<UUID> disallowedServiceIds() {
        ArrayList<UUID> services = new ArrayList<>();
        services.add(TacxUUIDs.FEC_BRAKE_SERVICE);
        services.add(LeDefinedUUIDs.Service.HEART_RATE);
        services.add(LeDefinedUUIDs.Service.CYCLING_POWER);
        return services;
    }

    /**
     * @return all ant channel settings for virtual trainer
     */
    public static List<ChannelSetting> channelSettings() {
        // The three settings differ only in their first and fourth arguments and all use the same
        // ANT+ network key constant.
        return Arrays.asList(new ChannelSetting(8086, 57, 0, 121, 0, AntPlusConstants.secretAntPlusNetworkKey),
                             new ChannelSetting(8102, 57, 0, 122, 0, AntPlusConstants.secretAntPlusNetworkKey),
                             new ChannelSetting(8118, 57, 0, 123, 0, AntPlusConstants.secretAntPlusNetworkKey));
    }

    /**
     * @return disallowed by ant channel settings for virtual trainer
     * We have this method because we have to prevent other existing peripherals to be recognized as Virtual trainers
     */
    public static List<ChannelSetting> disallowedChannelSettings() {
        // Settings whose devices must not be taken for virtual trainers. They are built like
        // channelSettings, with the same network key constant.
        return Arrays.asList(new ChannelSetting(8182, 57, 0, 11, 0, AntPlusConstants.secretAntPlusNetworkKey),
                             new ChannelSetting(8192, 57, 0, 17, 0, AntPlusConstants.secretAntPlusNetworkKey));
    }

    @Override
    public TrainingType getDefaultTrainingType() {
        return TrainingType.VIRTUAL_POWER;
    }

    @Override
    public String defaultProductName() {
        // Without an identifier the sensor's own product name is used. With one, the trainer's
        // name is used, falling back to the sentinel while the lookup is pending or after it
        // failed.
        if (NO_BASIC_TRAINER.equals(mBasicTrainerProductIdentifier)) {
            return super.defaultProductName();
        }
        return mBasicTrainerDeviceData != null ? mBasicTrainerDeviceData.getName() : NO_BASIC_TRAINER;
    }

    @Override
    public void onSpeed(double value, SpeedEvent lastEvent) {
        super.onSpeed(value, lastEvent);
        // Watts are sent only once trainer data has loaded. The speed given to the calculator is
        // taken from lastEvent, not from value.
        if (mBasicTrainerDeviceData != null) {
            WattEvent wattEvent = new WattEvent(
                mWattCalculator.calculateWatt(lastEvent.getValue()));
            sendEvent(wattEvent, null);
        }
    }

    @Override
    public void setRemoteDeviceWrapper(RemoteDeviceWrapper remoteDeviceWrapper) {
        super.setRemoteDeviceWrapper(remoteDeviceWrapper);
        // Only Bluetooth wrappers are configured. The CSC measurement is both required and
        // subscribed so that speed updates arrive, and discovery is limited to the three listed
        // services. ANT wrappers are left as the parent set them.
        if (remoteDeviceWrapper != null && remoteDeviceWrapper instanceof BluetoothRemoteDeviceWrapper) {
            BluetoothRemoteDeviceWrapper w;
            w = (BluetoothRemoteDeviceWrapper) remoteDeviceWrapper;

            w.addRequiredCharacteristic(new Characteristic(
                LeDefinedUUIDs.Characteristic.CSC_MEASUREMENT,
                LeDefinedUUIDs.Service.CYCLING_SPEED_AND_CADENCE));
            w.addSubscribeToCharacteristic(new Characteristic(
                LeDefinedUUIDs.Characteristic.CSC_MEASUREMENT,
                LeDefinedUUIDs.Service.CYCLING_SPEED_AND_CADENCE));
            w.setDiscoverServices(new UUID[]{
                LeDefinedUUIDs.Service.CYCLING_SPEED_AND_CADENCE,
                LeDefinedUUIDs.Service.DEVICE_INFORMATION,
                LeDefinedUUIDs.Service.BATTERY
            });
        }
    }

    @Override
    public Capability[] getCapabilities() {
        // Example: a sensor whose service reports GET_SPEED but not GET_RPM, with an identifier
        // set, yields CAN_BE_VIRTUAL_TRAINER, GET_TICKS, GET_WATT, IS_VIRTUAL_TRAINER, CYCLING and
        // GET_SPEED, in that order.
        List<Capability> capabilities = new ArrayList<>();

        if (hasServiceOrProtocolRPMCapability()) {
            capabilities.add(Capability.GET_RPM);
        }
        if (hasServiceOrProtocolSpeedCapability()) {
            capabilities.add(Capability.CAN_BE_VIRTUAL_TRAINER);
        }

        // without a selected basic trainer we cannot act as virtual trainer
        if (!mBasicTrainerProductIdentifier.equals(NO_BASIC_TRAINER)) {
            // These five depend only on the identifier, so they are listed even when the sensor
            // itself reports no speed capability.
            capabilities.add(Capability.GET_TICKS);
            capabilities.add(Capability.GET_WATT);
            capabilities.add(Capability.IS_VIRTUAL_TRAINER);
            capabilities.add(Capability.CYCLING);
            capabilities.add(Capability.GET_SPEED);
        }
        return capabilities.toArray(new Capability[capabilities.size()]);
    }

    /**
     * @return if we are acting as a Virtual Trainer
     * in a simulation for other peripheral it returns the num of power stands of
     * the real selected trainer
     */
    public int getMaxLeverPosition() {
        // One lever position per power stand: a trainer with 10 stands reports 10. The result is 0
        // while no data is loaded.
        return mBasicTrainerDeviceData != null
               ? mBasicTrainerDeviceData.getPowerStands().size()
               : 0;
    }

    /***
     * Position of the virtual power
     * @return current lever position
     */
    public int getLeverPosition() {
        return mWattCalculator.getCurrentLeverPosition();
    }

    public void setLeverPosition(int position) {
        // This class does no range check; the value goes straight to the calculator.
        mWattCalculator.setCurrentLeverPosition(position);
    }

    @Override
    protected Accessor createAccessor() {
        return new VirtualAccessor(this);
    }

    @Override
    public boolean allVersionsDiscovered() {
        // Only the DFU Nordic application version has to be known; no other version type is waited
        // for.
        Version applicationVersion = getVersion(Version.Type.DFU_NORDIC_APPLICATION);
        return applicationVersion != null;
    }

    /**
     * Example: with an identifier set, GET_VIRTUAL_WATT is reported even when the parent says no.
     * Without one, every answer comes from the parent alone.
     */
    @Override
    public boolean hasCapability(Capability capability) {
        // GET_VIRTUAL_WATT and CYCLING are added on top of the parent whenever a basic trainer is
        // selected.
        return !NO_BASIC_TRAINER.equals(mBasicTrainerProductIdentifier) ?
                super.hasCapability(capability) || EXTRA_CAPABILITIES.contains(capability) :
                super.hasCapability(capability);
    }

    @Override
    public double getWheelCircumference() {
        // The tyre circumference setting is scaled by 1000, so 2.096 becomes 2096.0; nothing
        // reported by the sensor is used here.
        return InstanceManager.deviceSettingManager().getTyreCircumference() * 1000.0;
    }

    @Override
    public PeripheralType getPeripheralType() {
        if (PeripheralUtils.isVirtualTrainer(this)) {
            // we are connecting to the virtual trainer
            return PeripheralType.VIRTUAL_TRAINER;
        } else {
            // we are connecting to a normal sensor, not the virtual trainer
            return PeripheralType.GENERIC_SPEED_AND_CADENCE;
        }
    }

    @Override
    public void updateCapabilities() {
        // A feature read is requested only in application mode over Bluetooth. In any other mode
        // or connection type this call does nothing.
        if ((getPeripheralMode() == PeripheralMode.APPLICATION) && (ConnectionType.BLUETOOTH.equals(getConnectionType()))) {
            //send service request
            cyclingSpeedAndCadenceService.readFeatures();
        }
    }

    @Override
    public String getNameWithoutSerial() {
        // When acting as a virtual trainer, the trainer's name is used, and the result is blank
        // until the data has loaded.
        if (PeripheralUtils.isVirtualTrainer(this)) {
            return mBasicTrainerDeviceData != null ? mBasicTrainerDeviceData.getName() : "";
        } else {
            return super.getNameWithoutSerial();
        }
    }

    public String getSensorName() {
        // Always the sensor's own name, skipping the trainer-name override in
        // getNameWithoutSerial.
        return super.getNameWithoutSerial();
    }

    public void setBasicTrainerProductIdentifier(String basicTrainerProductIdentifier) {
        // The argument must not be null, since equals is called on it.
        mBasicTrainerProductIdentifier = basicTrainerProductIdentifier;
        if (basicTrainerProductIdentifier.equals(NO_BASIC_TRAINER)) {
            mBasicTrainerDeviceData = null;
            // make sure we cannot show a watt value or speed value anymore
            sendEvent(new WattEvent(Double.NaN), null);
            sendEvent(new SpeedEvent(Double.NaN), null);
        } else {
            // fetch the basic trainer data from the repository
            if (mDeviceDataRepository != null) {
                // Asynchronous: the callback fills mBasicTrainerDeviceData later. Until it does,
                // data loaded for an earlier identifier stays in place, because this branch does
                // not clear it.
                mDeviceDataRepository.getDeviceDataById(mBasicTrainerProductIdentifier, mDeviceDataRepositoryCallback);
            }
        }

        // The identifier changes what getCapabilities and hasCapability report, so select and
        // onReady are run again when already selected or ready. onReady runs once more when the
        // data arrives.
        if (isSelected()) {
            select();
        }

        if (isReady()) {
            onReady();
        }

    }

    public String getBasicTrainerProductIdentifier() {
        return mBasicTrainerProductIdentifier;
    }

    public BasicTrainerDeviceData getBasicTrainerDeviceData() {
        return mBasicTrainerDeviceData;
    }

    public boolean isVirtualTrainer() {
        return !NO_BASIC_TRAINER.equals(mBasicTrainerProductIdentifier);
    }

    public boolean canBeVirtualTrainer() {
        // Unlike hasServiceOrProtocolCapability, a present Bluetooth service decides on its own.
        // The ANT protocol is consulted only when that service is null.
        if (cyclingSpeedAndCadenceService != null) {
            return cyclingSpeedAndCadenceService.getSupportedCapabilities().contains(Capability.GET_SPEED);
        } else if (bikeSpeedCadenceProtocol != null) {
            return bikeSpeedCadenceProtocol.getSupportedCapabilities().contains(Capability.GET_SPEED);
        } else {
            return false;
        }
    }

    /**
     * True if either the Bluetooth service or the ANT protocol lists the capability; whichever of
     * them is null is skipped.
     */
    private boolean hasServiceOrProtocolCapability(Capability cap) {
        if (cyclingSpeedAndCadenceService != null) {
            if (cyclingSpeedAndCadenceService.getSupportedCapabilities().contains(cap)) {
                return true;
            }
        }

        if (bikeSpeedCadenceProtocol != null) {
            if (bikeSpeedCadenceProtocol.getSupportedCapabilities().contains(cap)) {
                return true;
            }
        }
        return false;
    }

    private boolean hasServiceOrProtocolSpeedCapability() {
        return hasServiceOrProtocolCapability(Capability.GET_SPEED);
    }

    private boolean hasServiceOrProtocolRPMCapability() {
        return hasServiceOrProtocolCapability(Capability.GET_RPM);
    }

    /**
     * DeviceDataLoad error.
     */
    private void onDeviceDataFetchFailed() {
        // Only the data is cleared. The power stands already in the calculator and the lever
        // position stay as they were.
        mBasicTrainerDeviceData = null;
    }

    private void onDeviceDataLoaded(DeviceDataItem deviceData) {
        // An item of any other type clears both the data and the power stands rather than keeping
        // the previous trainer.
        if (deviceData.getType().equals(DeviceDataItemType.BASIC_TRAINER)) {
            mBasicTrainerDeviceData = (BasicTrainerDeviceData) deviceData.getDeviceData();
            mWattCalculator.setPowerStands(mBasicTrainerDeviceData.getPowerStands());
        } else {
            mBasicTrainerDeviceData = null;
            mWattCalculator.setPowerStands(null);
        }
        // virtual trainers always start at first lever position, which is number one.
        setLeverPosition(1);
        // this one can be called more than once
        if (isReady()) {
            onReady();
        }
    }

    /**
     * Passes repository results to the owning peripheral through notifyOwner, so the handlers can
     * stay private to the outer class.
     */
    private static class DeviceDataRepositoryCallbackImpl extends BaseInnerClass<VirtualTrainerPeripheral>
            implements DeviceDataRepositoryCallback {

        DeviceDataRepositoryCallbackImpl(VirtualTrainerPeripheral owner) {
            super(owner);
        }

        @Override
        public void onDeviceDataLoadError(Exception requestException) {
            // The exception is dropped; only the data reference is cleared.
            notifyOwner(VirtualTrainerPeripheral::onDeviceDataFetchFailed);
        }

        @Override
        public void onDeviceDataLoaded(DeviceDataItem deviceData) {
            notifyOwner(o -> o.onDeviceDataLoaded(deviceData));
        }
    }
}
