/*
 * Stands in for a GATT service that knows only a list of characteristic UUIDs and the mock device
 * they were added with.
 */
package tacx.unified.communication.mock;

import lormetra.rs.le.LeGattCharacteristic;
import lormetra.rs.le.LeGattService;

import java.util.ArrayList;
import java.util.UUID;

public class MockService implements LeGattService {

    MockRemoteDevice remoteDevice;
    ArrayList<UUID> characteristics = new ArrayList<>();
    UUID uuid;

    public MockService(UUID uuid) {
        this.uuid = uuid;
    }

    public void addCharacteristics (UUID characteristic, MockRemoteDevice remoteDevice) {
        characteristics.add(characteristic);
        // Each call overwrites the device, so the one passed last is used for notifications.
        this.remoteDevice = remoteDevice;
    }
    @Override
    public UUID getUuid() {
        return uuid;
    }

    @Override
    public LeGattCharacteristic getCharacteristic(UUID uuid) {
        if (characteristics.contains(uuid)) {
            // A new MockCharacteristic is created on every call for a known UUID; unknown UUIDs
            // give null.
            return new MockCharacteristic();
        } else {
            return null;
        }
    }

    @Override
    public boolean enableCharacteristicNotification(UUID characteristic) {
        // Enabling a notification is only reported to the device's nullListener when one is set,
        // and the method answers true either way.
        if ( remoteDevice.nullListener != null ) {
            remoteDevice.nullListener.leCharacteristicNotificationChanged(characteristic, remoteDevice, getCharacteristic(characteristic), true);
        }
        return true;
    }
}
