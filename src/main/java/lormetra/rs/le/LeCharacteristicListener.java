/*
 * Hears values and notification results for the characteristics it was set for.
 */
package lormetra.rs.le;

import java.util.UUID;

public interface LeCharacteristicListener {

    /**
     * A notification or the result of {@link LeGattCharacteristic#read()}.
     */
    void leCharacteristicChanged(UUID uuid, LeRemoteDevice leRemoteDevice, LeGattCharacteristic leGattCharacteristic);

    /**
     * success is also false when the configuration write could not be started.
     */
    void leCharacteristicNotificationChanged(UUID uuid, LeRemoteDevice leRemoteDevice, LeGattCharacteristic leGattCharacteristic, boolean success);
}
