/*
 * Describes a Vortex brake trainer: how it is recognised by name, Bluetooth service or ANT
 * channel, both normally and in firmware-update mode, plus the fixed values its base class asks
 * for. These include the brake service, product name, name pattern, DFU packet interval and boot
 * command. The DFU name drives both canCreateWithDevice and inDFUMode.
 */
package tacx.unified.communication.peripherals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import tacx.unified.communication.TacxUUIDs;
import tacx.unified.communication.ant.ChannelSetting;
import tacx.unified.communication.ant.RemoteDeviceWrapper;

public class VortexPeripheral extends BaseVortexPeripheral {

    /**
     * Used with String.matches, so it acts as a regular expression that must cover the whole name.
     * It has no special characters, so it matches only this exact text.
     */
    private static final String DFUName = "BTL Vrtx";

    public VortexPeripheral(RemoteDeviceWrapper remoteDevice) {
        super(remoteDevice);
    }

    public VortexPeripheral(String address, String name) {
        super(address, name);
    }

    public VortexPeripheral(int deviceNumber) {
        super(deviceNumber);
    }

    public static boolean canCreateWithDevice(String name, boolean dfuMode) {
        // Outside DFU mode any non-null name passes. In DFU mode the name must also fully match
        // DFUName, so a device named "Tacx Vortex" is accepted normally but rejected in DFU mode.
        boolean canCreate = name != null;

        if (dfuMode) {
            canCreate = canCreate && isDFUName(name);
        }
        return canCreate;
    }

    public static VortexPeripheral createWithDevice(RemoteDeviceWrapper remoteDeviceWrapper, boolean dfuMode) {
        if (remoteDeviceWrapper != null) {
            String name = remoteDeviceWrapper.getName();
            if (canCreateWithDevice(name, dfuMode)) {
                return new VortexPeripheral(remoteDeviceWrapper);
            }
        }
        return null;
    }

    /**
     * @return all ant channel settings for vortex
     */
    public static List<ChannelSetting> channelSettings() {
        // A single ANT setting, built without the network key argument that the virtual trainer
        // settings pass.
        return Collections.singletonList(new ChannelSetting(8192, 66, 0, 61));
    }

    public static List<ChannelSetting> disallowedChannelSettings() {
        // No ANT settings are excluded for Vortex.
        return Collections.emptyList();
    }

    /**
     * @return all bluetooth services id for vortex
     */
    public static ArrayList<UUID> serviceIds() {
        ArrayList<UUID> services = new ArrayList<>();
        services.add(TacxUUIDs.VORTEX_BRAKE_SERVICE);
        return services;
    }

    /**
     * Lists only the DFU service, the counterpart of serviceIds for DFU mode.
     */
    public static ArrayList<UUID> serviceIdsDFU() {
        ArrayList<UUID> services = new ArrayList<>();
        services.add(TacxUUIDs.DFU_SERVICE);
        return services;
    }

    private static boolean isDFUName(String name) {
        return name.matches(DFUName);
    }

    @Override
    public UUID getBrakeService() {
        return TacxUUIDs.VORTEX_BRAKE_SERVICE;
    }

    /**
     * @return peripheral type for vortex
     */
    @Override
    PeripheralType defaultPeripheralType() {
        return PeripheralType.VORTEX;
    }

    @Override
    public int getDFUPacketInterval() {
        return 2;
    }

    @Override
    public byte getBootCommand(PeripheralMode mode) {
        // The same boot command is returned for every mode; the argument is ignored.
        return 0x50;
    }

    /**
     * @return device of dfu name
     */
    @Override
    public String getDFUName() {
        return DFUName;
    }

    /**
     * @return default name for the product for all vortex
     */
    @Override
    public String defaultProductName() {
        return "Vortex";
    }

    @Override
    protected String getDefaultNameRegex() {
        // Accepts either brand prefix followed by a space and the product name, and nothing else.
        return "(Tacx|Garmin) Vortex";
    }

    @Override
    public boolean inDFUMode() {
        // DFU mode is judged from the current name alone, with the same full match that
        // canCreateWithDevice uses.
        return isDFUName(getName());
    }

    @Override
    public int getDeviceType() {
        return 61;
    }
}
