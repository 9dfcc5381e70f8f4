/*
 * Describes a Magnum trainer and how its firmware is updated through several DFU modes. The
 * advertised name decides both whether a device is accepted and which mode it is in: the operating
 * name pattern means the application is running, and three fixed DFU names map to the
 * communication or external DFU mode. For an update, getRequiredMode picks the mode a firmware
 * type needs, and getBootCommand and getSuccessCode give the byte values for that mode. A log
 * service added with the Bluetooth services reports whether errors are being read, and the error
 * icons list the fault categories for this trainer.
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
import tacx.unified.communication.firmware.Version;
import tacx.unified.communication.peripherals.profiles.MagnumLogService;
import tacx.unified.event.error.ErrorIcon;

public class MagnumPeripheral extends MixedPeripheral{
    private static final String DFUNrfName = "DfuNrf";
    private static final String DFUMagnumName = "DfuMag";
    private static final String DFUExtName = "DfuExt";

    private MagnumLogService magnumLogService;
    // ----------------------------------------------------------------------------------------------------------------
    // Class
    // ----------------------------------------------------------------------------------------------------------------

    private static boolean isOperatingName(String deviceName) {
        // Whole-name regex: a name that starts with "Tacx Magnum" or "Garmin Magnum" and continues
        // with anything matches, for example "Tacx Magnum 1234".
        if(deviceName.matches("(Tacx|Garmin) Magnum.*"))
            return true;

        return false;
    }

    /**
     * None of these patterns contains a regex metacharacter, so each one matches only its exact
     * name.
     */
    private static boolean isDFUName(String deviceName) {
        if(deviceName.matches(DFUNrfName))
            return true;
        if(deviceName.matches(DFUMagnumName))
            return true;
        if(deviceName.matches(DFUExtName))
            return true;

        return false;
    }

    public static boolean canCreateWithDevice(String deviceName, boolean isDFU) {
        if (deviceName == null)
            return false;

        // A DFU name is accepted whatever the isDFU flag says, while an operating name is accepted
        // only when isDFU is false. For example, ("Tacx Magnum A", false) gives true, ("Tacx
        // Magnum A", true) gives false and ("DfuExt", false) gives true.
        boolean result = false;
        if (!isDFU && isOperatingName(deviceName))
            result = true;
        else if (isDFUName(deviceName))
            result = true;


        return result;
    }

    @Override
    void addBluetoothServices() {
        super.addBluetoothServices();

        // The log service is created only once, so isBusyReadingErrors keeps asking the same
        // instance.
        if (magnumLogService == null)
            magnumLogService = new MagnumLogService(this);
        addBluetoothService(magnumLogService);
    }

    @Override
    public int getDFUTimeout() {
        return 0;
    }

    public static MagnumPeripheral createWithDevice(RemoteDeviceWrapper remoteDeviceWrapper, boolean isDFU) {
        // Returns null when canCreateWithDevice refuses the wrapper's name.
        if(canCreateWithDevice(remoteDeviceWrapper.getName(), isDFU))
            return new MagnumPeripheral(remoteDeviceWrapper);

        return null;
    }

    public MagnumPeripheral(RemoteDeviceWrapper remoteDevice) {
        super(remoteDevice);
    }

    public MagnumPeripheral(String identifier, String name) {
        super(identifier,name);
    }
    // ----------------------------------------------------------------------------------------------------------------
    // Class interface
    // ----------------------------------------------------------------------------------------------------------------

    public static ArrayList<UUID> serviceIds() {
        ArrayList<UUID> results = new ArrayList<>();
        results.add(LeDefinedUUIDs.Service.DEVICE_INFORMATION);
        results.add(TacxUUIDs.FEC_BRAKE_SERVICE);
        return results;
    }

    @Override
    public Capability[] getCapabilities() {
        ArrayList<Capability> capabilities =  new ArrayList<Capability>() {{
        }};

        // The Magnum capabilities are listed first and the parent's capabilities are appended
        // after them, with duplicates kept.
        Collections.addAll(capabilities,
                Capability.GET_SPEED,
                Capability.GET_WATT,
                Capability.GET_TEMPERATURE,
                Capability.UPDATABLE
                );

        Collections.addAll(capabilities, super.getCapabilities());

        // ArrayList.remove takes out only the first occurrence of GET_RPM.
        capabilities.remove(Capability.GET_RPM);

        return capabilities.toArray(new Capability[capabilities.size()]);
    }

    public static List<ChannelSetting> channelSettings() {
        // Returns null rather than an empty list, so callers must check for null before using the
        // result.
        return null;
    }

    public static ArrayList<UUID> serviceIdsDFU() {
        ArrayList<UUID> results = new ArrayList<>();
        results.add(TacxUUIDs.DFU_SERVICE);
        return results;
    }

    @Override
    public PeripheralModeFinder getPeripheralModeFinder() {
        // A new finder is made on each call, and it maps names the same way isDFUName recognises
        // them.
        return new MagnumPeripheralModeFinder();
    }

    @Override
    public byte getBootCommand(PeripheralMode mode) {
        // APPLICATION and any other mode not listed fall through to 0.
        switch (mode) {
            case DFU_COMMUNICATION:
                return (byte)0xAA;
            case DFU_EXT:
                return (byte)0xAB;
            case UPDATE:
                return (byte)0xAC;
        }
        return 0;
    }

    @Override
    public byte getSuccessCode(PeripheralMode mode) {
        // Only the two DFU modes have success codes; UPDATE, APPLICATION and any other mode yield
        // 0.
        switch (mode) {
            case DFU_COMMUNICATION:
                return 2;
            case DFU_EXT:
                return 1;
        }
        return 0;
    }

    @Override
    public int getRebootTimer() {
        return 43000;
    }

    @Override
    public PeripheralMode getRequiredMode(Version.Type type) {
        // Nordic application and bootloader images need the communication DFU mode; main, motor,
        // sensor and pack-file images need the external DFU mode; any other type stays in
        // application mode. equals is called on type, so type must not be null.
        if(type.equals(Version.Type.DFU_NORDIC_APPLICATION))
            return PeripheralMode.DFU_COMMUNICATION;
        if(type.equals(Version.Type.DFU_NORDIC_BOOTLOADER))
            return PeripheralMode.DFU_COMMUNICATION;
        if(type.equals(Version.Type.MAIN_APPLICATION))
            return PeripheralMode.DFU_EXT;
        if(type.equals(Version.Type.MOTOR_APPLICATION))
            return PeripheralMode.DFU_EXT;
        if(type.equals(Version.Type.SENSOR_APPLICATION))
            return PeripheralMode.DFU_EXT;
        if(type.equals(Version.Type.PACK_FILE))
            return PeripheralMode.DFU_EXT;
        return PeripheralMode.APPLICATION;
    }

    @Override
    public ArrayList<ErrorIcon> getErrorIcons() {
        // A new list is built on each call, always in this order.
        ArrayList<ErrorIcon> errorIcons = new ArrayList<>();
        errorIcons.add(ErrorIcon.EMERGENCY_STOP);
        errorIcons.add(ErrorIcon.MOTOR);
        errorIcons.add(ErrorIcon.POWER);
        errorIcons.add(ErrorIcon.ELEVATION);
        errorIcons.add(ErrorIcon.SENSOR);
        errorIcons.add(ErrorIcon.MAIN_BOARD);
        return errorIcons;
    }

    /**
     * Uses exact equals checks: "DfuNrf" and "DfuMag" give DFU_COMMUNICATION, "DfuExt" gives
     * DFU_EXT, and any other name, including the operating names, gives APPLICATION.
     */
    private class MagnumPeripheralModeFinder implements PeripheralModeFinder {
        @Override
        public PeripheralMode findMode(String deviceName) {
            if(deviceName.equals(DFUNrfName)) {
                return PeripheralMode.DFU_COMMUNICATION;
            } else if(deviceName.equals(DFUMagnumName)) {
                return PeripheralMode.DFU_COMMUNICATION;
            } else if(deviceName.equals(DFUExtName)) {
                return PeripheralMode.DFU_EXT;
            }
            return PeripheralMode.APPLICATION;
        }
    }

    public boolean isBusyReadingErrors() {
        // Depends on addBluetoothServices having created the log service, because the field is
        // null until then.
        return magnumLogService.isBusyReadingErrors();
    }
}
