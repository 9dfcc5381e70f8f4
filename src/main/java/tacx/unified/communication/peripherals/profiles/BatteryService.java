package tacx.unified.communication.peripherals.profiles;

import lormetra.rs.le.LeDefinedUUIDs;

import java.lang.ref.WeakReference;
import java.util.UUID;

import javax.annotation.Nonnull;

import tacx.unified.communication.ant.RemoteDeviceWrapper;
import tacx.unified.communication.bluetooth.BluetoothRemoteDeviceWrapper;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.communication.peripherals.PeripheralImpl;

/**
 * Reads the battery level characteristic and subscribes to it. The peripheral is held weakly, so
 * every method first checks that it still exists. Once it is gone, methods do nothing, or return
 * false.
 */
public class BatteryService implements BluetoothService {

    /** Contains the current state of the bluetooth characteristics which are read or written */
    public class State {
        /**
         * Stays zero until the first non-empty battery payload arrives, and goes back to zero when
         * onDisconnected replaces the State.
         */
        public int batteryLevel = 0;
    }

    /** The current state of the bluetooth characteristics which are read or written */
    public State currentState = new State();

    /** Reference to the peripheral that tracks the battery */
    private final WeakReference<PeripheralImpl> peripheralReference;

    /**
     * Constructor of BatteryService, maintains a reference to the given peripheral
     * 
     * @param peripheral the peripheral for this battery service
     */
    public BatteryService(@Nonnull PeripheralImpl peripheral) {
        peripheralReference = new WeakReference<>(peripheral);
    }

    /**
     * Read the battery level if the peripheral still exists
     */
    public void updateBatteryLevel() {
        PeripheralImpl peripheral = (PeripheralImpl) getPeripheral();
        if (peripheral == null) {
            return;
        }
        peripheral.readCharacteristic(LeDefinedUUIDs.Characteristic.BATTERY_LEVEL, LeDefinedUUIDs.Service.BATTERY);
    }

    /**
     * Notify the peripheral that some characteristic has changed value, specifically the battery
     * level
     * 
     * @param characteristic
     * The Bluetooth characteristic which has updated
     * @param payload
     * The new value of the characteristic
     */
    @Override
    public void onCharacteristicUpdated(@Nonnull UUID characteristic, @Nonnull byte[] payload) {
        PeripheralImpl peripheral = (PeripheralImpl) getPeripheral();
        if (peripheral == null) {
            return;
        }
        // Updates for any other characteristic are ignored, so the stored level only ever comes
        // from the battery level characteristic.
        if (!characteristic.equals(LeDefinedUUIDs.Characteristic.BATTERY_LEVEL)) {
            return;
        }

        // An empty payload is ignored and the last known level is kept. Without this check,
        // payload[0] would throw.
        if (payload.length == 0) {
            return;
        }
        // Only the first byte is used. A Java byte is signed, so the widened value lies in
        // -128..127.
        currentState.batteryLevel = payload[0];
        peripheral.setBatteryLevel(payload[0]);
    }

    /**
     * Notify the service that the client is ready to use this service. Subscribes to the battery
     * level characteristic when the peripheral is connected over bluetooth.
     */
    @Override
    public void onReady() {
        PeripheralImpl peripheral = (PeripheralImpl) getPeripheral();
        if (peripheral == null) {
            return;
        }
        // Subscribing is only possible through a bluetooth wrapper. On other transports readiness
        // has no effect.
        if (!(peripheral.getRemoteDeviceWrapper() instanceof BluetoothRemoteDeviceWrapper)) {
            return;
        }

        BluetoothRemoteDeviceWrapper bluetoothRemoteDeviceWrapper = (BluetoothRemoteDeviceWrapper)peripheral.getRemoteDeviceWrapper();
        bluetoothRemoteDeviceWrapper.subscribeToCharacteristic(LeDefinedUUIDs.Characteristic.BATTERY_LEVEL, LeDefinedUUIDs.Service.BATTERY);
    }

    /** Notify the service that the client is disconnected. Assigning a new object resets the
     * battery level.
     */
    @Override
    public void onDisconnected() {
        // A new object is assigned rather than the field being reset. Code still holding the
        // previous State keeps seeing its last value.
        currentState = new State();
    }

    /**
     * Obtain the peripheral of this service, if it has not been discarded elsewhere already
     * 
     * @return the peripheral of this service, and null if it has already been
     * discarded elsewhere
     */
    @Override
    public Peripheral getPeripheral() {
        return peripheralReference.get();
    }

    /**
     * Returns true iff the peripheral this service belongs to, exists and supports bluetooth and
     * supports communication about the battery level.
     * 
     * @return true iff the peripheral this service belongs to, exists and supports bluetooth and
     * supports communication about the battery level
     */
    @Override
    public boolean isSupported() {
        PeripheralImpl peripheral = (PeripheralImpl) getPeripheral();
        if (peripheral == null) {
            return false;
        }
        RemoteDeviceWrapper remoteDeviceWrapper = peripheral.getRemoteDeviceWrapper();
        if (!(remoteDeviceWrapper instanceof BluetoothRemoteDeviceWrapper)) {
            return false;
        }
        BluetoothRemoteDeviceWrapper bluetoothRemoteDeviceWrapper = (BluetoothRemoteDeviceWrapper) remoteDeviceWrapper;
        return bluetoothRemoteDeviceWrapper.hasCharacteristic(LeDefinedUUIDs.Characteristic.BATTERY_LEVEL,
                LeDefinedUUIDs.Service.BATTERY);
    }
}
