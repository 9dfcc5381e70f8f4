/*
 * Hears each queued write's result; it is false also when the write could not start.
 */
package lormetra.rs.le;

import java.util.UUID;

public interface LeCharacteristicWriteListener {

    void leCharacteristicWritten(UUID uuid, LeRemoteDevice leRemoteDevice, LeGattCharacteristic leGattCharacteristic, boolean success);
}
