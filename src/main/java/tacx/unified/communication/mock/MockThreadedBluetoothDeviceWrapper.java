/*
 * Wraps a remote device so that characteristic write and update callbacks run on one background
 * thread. The caller gets them asynchronously, but they arrive in the order they were submitted,
 * and the connection sequence runs synchronously without any discovery.
 */
package tacx.unified.communication.mock;

import lormetra.rs.le.LeGattCharacteristic;
import lormetra.rs.le.LeRemoteDevice;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tacx.unified.communication.bluetooth.BluetoothRemoteDeviceWrapper;
import tacx.unified.communication.peripherals.RemoteDeviceState;

public class MockThreadedBluetoothDeviceWrapper extends BluetoothRemoteDeviceWrapper {

    private ExecutorService executor = Executors.newSingleThreadExecutor();

    public MockThreadedBluetoothDeviceWrapper(LeRemoteDevice remoteDevice, String name) {
        super(remoteDevice, name);
    }

    public void onCharacteristicWritten(UUID uuid, LeGattCharacteristic characteristic, boolean success) {
        executor.submit(() -> {
            super.onCharacteristicWritten(uuid, characteristic, success);
        });
    }

    @Override
    public void onCharacteristicUpdated(UUID uuid, byte[] data, LeGattCharacteristic characteristic) {
        executor.submit(() -> {
            super.onCharacteristicUpdated(uuid, data, characteristic);
        });
    }

    @Override
    public void onConnected() {
        // The state is set to CONNECTING before the base connection handling runs. After that, the
        // mode is found from the device name and services are marked subscribed at once.
        setRemoteDeviceState(RemoteDeviceState.CONNECTING);
        super.onConnected();
        setPeripheralMode(peripheralModeFinder.findMode(getName()));
        onServicesSubscribed();
    }


    @Override
    public boolean queuedWriteDataToCharacteristic(UUID characteristicUUID, UUID serviceUUID, byte[] data, boolean withResponse, boolean resent, Class messageType) {
        // Queued writes skip any queue and go straight to writeDataToCharacteristic; the
        // withResponse, resent and messageType arguments are ignored.
        return writeDataToCharacteristic(characteristicUUID, serviceUUID, data);
    }
}
