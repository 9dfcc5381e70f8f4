/*
 * Describes a Neo-family trainer that mixes transports, deciding from an advertised name whether a
 * device belongs to this class and whether it is in firmware-update mode. The static name tests
 * feed canCreateWithDevice and createWithDevice. inDFUMode applies the same update-name test to
 * the instance's current name. The inner mode finder maps those three update names to a
 * PeripheralMode, and getBootCommand gives the byte that requests each update mode.
 */
package tacx.unified.communication.peripherals;

import lormetra.rs.le.LeDefinedUUIDs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import tacx.unified.communication.TacxUUIDs;
import tacx.unified.communication.ant.ChannelSetting;
import tacx.unified.communication.ant.RemoteDeviceWrapper;

public class NeoFECPeripheral extends MixedPeripheral {
    private static final String DFUNrfName = "DfuNrf";
    private static final String DFUDSPApplicationName = "DfuDspA";
    private static final String DFUDSPBootloaderName = "DfuDspB";

    /**
     * A null name is always rejected. Update-mode names pass whatever isDFUMode is, but
     * operational names pass only when isDFUMode is false, so "DfuNrf" passes either way while a
     * brand-prefixed name fails in update mode.
     */
    public static boolean canCreateWithDevice(String deviceName, boolean isDFUMode) {
        return deviceName != null && ((!isDFUMode && isOperationalName(deviceName)) || isDFUName(deviceName));
    }

    /**
     * Returns null instead of throwing when the wrapper's name fails the check, so callers must
     * test the result.
     */
    public static NeoFECPeripheral createWithDevice(RemoteDeviceWrapper deviceWrapper, boolean isDFUMode) {
        if (canCreateWithDevice(deviceWrapper.getName(), isDFUMode)) {
            return new NeoFECPeripheral(deviceWrapper);
        }
        return null;
    }

    @Override
    public int getDFUTimeout() {
        return 0;
    }

    public NeoFECPeripheral(String address, String name) {
        super(address, name);
    }

    public NeoFECPeripheral(RemoteDeviceWrapper deviceWrapper) {
        super(deviceWrapper);
    }

    public static ArrayList<UUID> serviceIds() {
        ArrayList<UUID> services = new ArrayList<>();
        services.add(LeDefinedUUIDs.Service.CYCLING_SPEED_AND_CADENCE);
        services.add(LeDefinedUUIDs.Service.DEVICE_INFORMATION);
        services.add(TacxUUIDs.FEC_BRAKE_SERVICE);
        return services;
    }

    @Override
    public Capability[] getCapabilities() {
        List<Capability> commonFECCapabilities = new ArrayList<>();
        // toArray builds a new array, so callers get the parent's capabilities in a separate
        // array.
        commonFECCapabilities.addAll(Arrays.asList(super.getCapabilities()));
        return commonFECCapabilities.toArray(new Capability[commonFECCapabilities.size()]);
    }

    @Override
    public PeripheralModeFinder getPeripheralModeFinder() {
        return new NeoPeripheralModeFinder();
    }

    @Override
    public int getRebootTimer() {
        return 43 * 1000;
    }

    @Override
    public byte getBootCommand(PeripheralMode target) {
        // Each of the three update modes maps to its own byte; any other target falls through to
        // 0.
        switch (target) {
            case DFU_COMMUNICATION:
                return -0x5f; //-95;
            case DFU_DSP_APPLICATION:
                return -0x5e; //-94;
            case DFU_DSP_BOOTLOADER:
                return -0x5d; //-93;
        }

        return 0;
    }

    @Override
    public boolean inDFUMode() {
        return isDFUName(getName());
    }

    /**
     * String.matches must match the whole name, and these constants hold no regex metacharacters,
     * so only the exact names count and any suffix makes the test fail.
     */
    private static boolean isDFUName(String name)
    {
        return name.matches(DFUNrfName)
                || name.matches(DFUDSPBootloaderName)
                || name.matches(DFUDSPApplicationName);
    }

    private static boolean isOperationalName(String name)
    {
        // Accepts names that start with either brand followed by a model word, with anything
        // after, and also the empty string.
        return name.matches("(Tacx|Garmin) Neo.*")
                || name.matches("(Tacx|Garmin) Smart Bike.*")
                || name.equals("");
    }

    private class NeoPeripheralModeFinder implements PeripheralModeFinder {
        @Override
        public PeripheralMode findMode(String peripheralName) {
            // Uses equals, which agrees with isDFUName for these plain constants; every other name
            // is treated as the running application.
            if (peripheralName.equals(DFUNrfName))
                return PeripheralMode.DFU_COMMUNICATION;

            if (peripheralName.equals(DFUDSPBootloaderName))
                return PeripheralMode.DFU_DSP_BOOTLOADER;

            if (peripheralName.equals(DFUDSPApplicationName))
                return PeripheralMode.DFU_DSP_APPLICATION;

            return PeripheralMode.APPLICATION;
        }
    }

    public static List<ChannelSetting> channelSettings()
    {
    	return null;
    }
    
	public static List<ChannelSetting> disallowedChannelSettings()
    {
    	return Arrays.asList(new ChannelSetting[0]);
    }
	
    /**
     * Update mode lists only the firmware-update service, unlike the three services used in normal
     * operation.
     */
    public static ArrayList<UUID> serviceIdsDFU() {
        ArrayList<UUID> services = new ArrayList<>();
        services.add(TacxUUIDs.DFU_SERVICE);
        return services;
    }
}
