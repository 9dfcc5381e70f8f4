/*
 * Reads the Bluetooth Device Information strings and applies them to the peripheral it holds
 * weakly. Each update method only issues a read; the reply comes through onCharacteristicUpdated,
 * which stores the raw string in currentState and pushes it to the peripheral as version, serial
 * or type. onReady starts a chain: it reads the manufacturer, a manufacturer of "Tacx" with no
 * model yet triggers a model read, and the model then selects the peripheral type. onDisconnected
 * replaces the state, so the next onReady reads the manufacturer again.
 */
package tacx.unified.communication.peripherals.profiles;

import lormetra.rs.le.LeDefinedUUIDs;

import java.lang.ref.WeakReference;
import java.util.UUID;

import javax.annotation.Nonnull;

import tacx.unified.communication.ant.RemoteDeviceWrapper;
import tacx.unified.communication.bluetooth.BluetoothRemoteDeviceWrapper;
import tacx.unified.communication.firmware.Version;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.communication.peripherals.PeripheralImpl;
import tacx.unified.communication.peripherals.PeripheralType;

public class DeviceInformationService implements BluetoothService {

    /**
     * Compared with equals, so matching is exact and case-sensitive.
     */
    private static final String GARMIN = "Garmin";
    private static final String TACX = "Tacx";

    /**
     * Not final because onDisconnected swaps in a fresh instance.
     */
    private State currentState = new State();
    /**
     * Weak, so this service does not keep the peripheral alive; every method returns early once
     * the reference is cleared.
     */
    private final WeakReference<Peripheral> peripheralReference;

    public DeviceInformationService(@Nonnull PeripheralImpl peripheral) {
        this.peripheralReference = new WeakReference<>(peripheral);
    }

    /**
     * Nothing in this class calls updateVersion or updateSerial; firmware and serial arrive only
     * when some other caller requests them.
     */
    public void updateVersion() {

        final Peripheral peripheral = getPeripheral();
        if (peripheral == null) {
            return;
        }

        peripheral.readCharacteristic(LeDefinedUUIDs.Characteristic.FIRMWARE_REVISION_STRING, LeDefinedUUIDs.Service.DEVICE_INFORMATION);
    }

    public void updateSerial() {

        final Peripheral peripheral = getPeripheral();
        if (peripheral == null) {
            return;
        }

        peripheral.readCharacteristic(LeDefinedUUIDs.Characteristic.SERIAL_NUMBER_STRING, LeDefinedUUIDs.Service.DEVICE_INFORMATION);
    }

    public void updateManufacturer() {

        final Peripheral peripheral = getPeripheral();
        if (peripheral == null) {
            return;
        }

        peripheral.readCharacteristic(LeDefinedUUIDs.Characteristic.MANUFACTURER_STRING, LeDefinedUUIDs.Service.DEVICE_INFORMATION);
    }

    public void updateModel() {

        final Peripheral peripheral = getPeripheral();
        if (peripheral == null) {
            return;
        }

        peripheral.readCharacteristic(LeDefinedUUIDs.Characteristic.MODEL_NUMBER_STRING, LeDefinedUUIDs.Service.DEVICE_INFORMATION);
    }

    @Override
    public void onCharacteristicUpdated(@Nonnull UUID characteristic, @Nonnull byte[] data) {
        final PeripheralImpl peripheral = (PeripheralImpl) getPeripheral();
        if (peripheral == null) {
            return;
        }
        if (characteristic.equals(LeDefinedUUIDs.Characteristic.FIRMWARE_REVISION_STRING)) {
            // new String(data) decodes with the platform default charset; the firmware string
            // becomes a Version of type DFU_NORDIC_APPLICATION with 0 as the third argument.
            currentState.firmwareRevision = new String(data);
            peripheral.setVersion(new Version(currentState.firmwareRevision, Version.Type.DFU_NORDIC_APPLICATION, 0));
        } else if (characteristic.equals(LeDefinedUUIDs.Characteristic.MANUFACTURER_STRING)) {
            currentState.manufacturer = new String(data);
            // The model is requested automatically only for Tacx, so for Garmin the type is set
            // only if someone else calls updateModel.
            if (currentState.manufacturer.equals(TACX) && currentState.modelNumber == null) {
                updateModel();
            }
        } else if (characteristic.equals(LeDefinedUUIDs.Characteristic.MODEL_NUMBER_STRING)) {
            currentState.modelNumber = new String(data);
            // Order matters: the manufacturer must already be stored, e.g. "Tacx" or "Garmin" maps
            // the model through getByModelNumber, while "Acme" or a model arriving before any
            // manufacturer gives UNKNOWN.
            if (currentState.manufacturer != null && (currentState.manufacturer.equals(TACX) || currentState.manufacturer.equals(GARMIN))) {
                peripheral.setPeripheralType(PeripheralType.getByModelNumber(currentState.modelNumber));
            } else {
                peripheral.setPeripheralType(PeripheralType.UNKNOWN);
            }
        } else if (characteristic.equals(LeDefinedUUIDs.Characteristic.SERIAL_NUMBER_STRING)) {
            currentState.serial = new String(data);
            peripheral.setSerial(currentState.serial);
        }
    }

    @Override
    public void onReady() {
        // Skips the read when the manufacturer is already known for this connection.
        if (currentState.manufacturer == null) {
            updateManufacturer();
        }
    }

    @Override
    public void onDisconnected() {
        // Dropping every stored string makes the next connection rebuild the information from
        // fresh reads.
        currentState = new State();
    }

    @Override
    public Peripheral getPeripheral() {
        return peripheralReference.get();
    }

    @Override
    public boolean isSupported() {
        final Peripheral peripheral = getPeripheral();
        if (peripheral == null) {
            return false;
        }
        final RemoteDeviceWrapper remoteDeviceWrapper = peripheral.getRemoteDeviceWrapper();
        if (!(remoteDeviceWrapper instanceof BluetoothRemoteDeviceWrapper)) {
            return false;
        }
        final BluetoothRemoteDeviceWrapper bluetoothRemoteDeviceWrapper = (BluetoothRemoteDeviceWrapper) remoteDeviceWrapper;
        // Support depends on the manufacturer string under the Device Information service, which
        // onReady reads first.
        return bluetoothRemoteDeviceWrapper.hasCharacteristic(LeDefinedUUIDs.Characteristic.MANUFACTURER_STRING, LeDefinedUUIDs.Service.DEVICE_INFORMATION);
    }

    /**
     * Each field keeps the string as received; null means it has not arrived since the last
     * connect or disconnect.
     */
    public class State {
        public String modelNumber = null;
        public String manufacturer = null;
        public String serial = null;
        public String firmwareRevision = null;
    }
}
