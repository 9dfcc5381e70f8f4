/*
 * Models a Tacx or Garmin Flux or Flux-2 trainer on top of BaseVortexPeripheral. Static helpers
 * decide whether a discovered device can be wrapped, and they supply the Bluetooth service UUIDs
 * and ANT channel settings to scan for. Whether the trainer is a Flux or a Flux-2 is worked out
 * from its name: setName recomputes defaultPeripheralType, and getDeviceType, getBootCommand and
 * defaultProductName each branch on getPeripheralType() being FLUX_2. DFU mode is recognised by a
 * name matching one of three fixed DFU names, through isDFUName, isDfuName and the inner mode
 * finder.
 */
package tacx.unified.communication.peripherals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import tacx.unified.communication.TacxUUIDs;
import tacx.unified.communication.ant.ChannelSetting;
import tacx.unified.communication.ant.RemoteDeviceWrapper;
import tacx.unified.communication.bluetooth.BluetoothRemoteDeviceWrapper;
import tacx.unified.communication.bluetooth.Characteristic;
import tacx.unified.communication.peripherals.profiles.PeripheralProfile;
import tacx.unified.event.BaseEvent;
import tacx.unified.event.CalibrationEvent;

public class FluxPeripheral extends BaseVortexPeripheral {
    public FluxPeripheral(RemoteDeviceWrapper remoteDevice) {
        super(remoteDevice);
    }

    public FluxPeripheral(String identifier, String name) {
        super(identifier, name);
    }

    public FluxPeripheral(int acquisitionChannelNumber) {
        super(acquisitionChannelNumber);
    }

    @Override
    protected String getDefaultNameRegex() {
        return "(Tacx|Garmin) (Flux|Flux-2)";
    }

    /**
     * String.matches needs the whole name to fit a pattern, so "BTL Flux 2" does not count as a
     * DFU name; a null name throws NullPointerException.
     */
    static boolean isDFUName(String name) {
        return name.matches(FluxPeripheral.DFUName1)
                || name.matches(FluxPeripheral.DFUName2)
                || name.matches(FluxPeripheral.DFUName3);
    }

    /**
     * Outside DFU mode any non-null name is accepted; in DFU mode the name must also be a DFU
     * name, e.g. ("BTL Bra2", true) gives true but ("Tacx Flux", true) gives false.
     */
    public static boolean canCreateWithDevice(String name, boolean isDFUMode) {
        return name != null && (!isDFUMode || isDFUName(name));
    }

    /**
     * A null wrapper or a rejected name yields null rather than an exception, so callers must
     * check the result.
     */
    public static FluxPeripheral createWithDevice(RemoteDeviceWrapper remoteDevice, boolean isDFUMode) {
        if(remoteDevice == null) return null;
        if(canCreateWithDevice(remoteDevice.getName(), isDFUMode)) {
            return new FluxPeripheral(remoteDevice);
        }
        return null;
    }

    public static ArrayList<UUID> serviceIds() {
        ArrayList<UUID> result = new ArrayList<UUID>();
        result.add(TacxUUIDs.FLUX_BRAKE_SERVICE);
        return result;
    }

    public static ArrayList<UUID> serviceIdsDFU() {
        ArrayList<UUID> result = new ArrayList<UUID>();
        result.add(TacxUUIDs.DFU_SERVICE);
        return result;
    }

    /**
     * The two settings differ only in the last value, 86 and 87, the same numbers getDeviceType
     * returns for the two variants, so a scan finds either trainer.
     */
    public static List<ChannelSetting> channelSettings() {
        return Arrays.asList(
                new ChannelSetting(0x2000, 66, 0, 86),
                new ChannelSetting(0x2000, 66, 0, 87)
        );
    }

    public static List<ChannelSetting> disallowedChannelSettings() {
        return Collections.emptyList();
    }

    @Override
    public UUID getBrakeService() {
        return TacxUUIDs.FLUX_BRAKE_SERVICE;
    }

    @Override
    public int getDeviceType() {
        // Returns 87 for FLUX_2 and 86 otherwise, matching the two numbers wired up in
        // setRemoteDeviceWrapper and channelSettings.
        if (getPeripheralType().equals(PeripheralType.FLUX_2)) {
            return 87;
        }

        return 86;
    }

    @Override
    public void setRemoteDeviceWrapper(RemoteDeviceWrapper remoteDevice) {
        super.setRemoteDeviceWrapper(remoteDevice);
        // super runs first so the base class stores the wrapper even when it is null; a null
        // wrapper then returns before any Bluetooth wiring.
        if (remoteDevice == null) {
            return;
        }
        // Over Bluetooth both numbers, 86 and 87, are bound to the same output and input
        // characteristics on the brake service, so either variant's ANT traffic is routed without
        // knowing the model in advance.
        if(remoteDevice instanceof BluetoothRemoteDeviceWrapper) {
            // Flux Smart Trainer
            BluetoothRemoteDeviceWrapper bluetoothRemoteDevice = (BluetoothRemoteDeviceWrapper) remoteDevice;
            bluetoothRemoteDevice.antOverBleOutput(new Characteristic(TacxUUIDs.ANT_CHANNEL0_OUTPUT, getBrakeService()), 86);
            bluetoothRemoteDevice.addAntOverBleInput(86, new Characteristic(TacxUUIDs.ANT_CHANNEL0_INPUT, getBrakeService()));

            // Flux 2 Smart Trainer
            bluetoothRemoteDevice.antOverBleOutput(new Characteristic(TacxUUIDs.ANT_CHANNEL0_OUTPUT, getBrakeService()), 87);
            bluetoothRemoteDevice.addAntOverBleInput(87, new Characteristic(TacxUUIDs.ANT_CHANNEL0_INPUT, getBrakeService()));
        }
    }

    @Override
    public byte getBootCommand(PeripheralMode mode) {
        // The mode argument does not affect the result; only the variant picks 0x02 for FLUX_2 or
        // 0x03 for a Flux.
        if (getPeripheralType().equals(PeripheralType.FLUX_2)) {
            return 0x02;
        }

        return 0x03;
    }

    @Override
    public String getDFUName() {
        // Only the first of the three DFU names is reported, and the mode finder is built from it.
        return FluxPeripheral.DFUName1;
    }

    @Override
    public PeripheralModeFinder getPeripheralModeFinder() {
        return new FluxPeripheralModeFinder(getDFUName());
    }

    @Override
    public void setName(String name) {
        // After the base class stores the name, the default type is recomputed from it, so a
        // rename can switch the peripheral between FLUX and FLUX_2.
        super.setName(name);
        this.defaultPeripheralType = findDefaultPeripheralType(name);
    }

    /**
     * FLUX_2 needs a Bluetooth connection plus a name starting "Tacx Flux-2" or "Garmin Flux-2",
     * or exactly "BTL Bra2"; e.g. "Garmin Flux-2 1234" over Bluetooth gives FLUX_2, while the same
     * name over ANT, a null name or "Tacx Flux" gives FLUX.
     */
    private PeripheralType findDefaultPeripheralType(String name) {
        if (getConnectionType().equals(ConnectionType.BLUETOOTH)
                && name != null
                && (name.matches("(Tacx|Garmin) Flux-2.*")
                || name.matches(DFUName3))) {
            return PeripheralType.FLUX_2;
        }

        return PeripheralType.FLUX;
    }

    /**
     * Null until setName has run; defaultPeripheralType() then falls back to FLUX.
     */
    private PeripheralType defaultPeripheralType;

    @Override
    PeripheralType defaultPeripheralType() {
        return defaultPeripheralType != null ? defaultPeripheralType : PeripheralType.FLUX;
    }

    @Override
    public String defaultProductName() {
        return getPeripheralType().equals(PeripheralType.FLUX_2) ? "Flux-2" : "Flux";
    }

    /**
     * Returns DFU_COMMUNICATION when the outer class's isDfuName accepts the name, and APPLICATION
     * for every other name.
     */
    private class FluxPeripheralModeFinder implements PeripheralModeFinder {
        final String DFUName;
        public FluxPeripheralModeFinder(String dFUName) {
            DFUName = dFUName;
        }

        @Override
        public PeripheralMode findMode(String peripheralName) {
            if(isDfuName(peripheralName)) {
                return PeripheralMode.DFU_COMMUNICATION;
            }
            return PeripheralMode.APPLICATION;
        }
    }

    @Override
    boolean isDfuName(String name) {
        // Same three-pattern check as the static isDFUName, exposed as the instance override the
        // base class calls.
        return name.matches(DFUName1) || name.matches(DFUName2) || name.matches(DFUName3);
    }

    private static final String DFUName1 = "BTL Flux";
    private static final String DFUName2 = "BTL Bra3";
    private static final String DFUName3 = "BTL Bra2";

    @Override
    public int getDFUPacketInterval() {
        return 2;
    }

    @Override
    public void sendEvent(BaseEvent event, PeripheralProfile protocol) {
        // A calibration event with showValue set is replaced by a new CalibrationEvent built from
        // just true before it is forwarded, so other data on the original is not passed on; every
        // other event goes through unchanged.
        if (event instanceof CalibrationEvent) {
            CalibrationEvent calEvent = (CalibrationEvent)event;
            if (calEvent.showValue) {
                super.sendEvent(new CalibrationEvent(true), protocol);
                return;
            }
        }

        super.sendEvent(event, protocol);
    }

    @Override
    public boolean inDFUMode() {
        // Judged from the current name alone, so a renamed device changes the answer; a null name
        // throws in String.matches.
        return isDFUName(getName());
    }
}
