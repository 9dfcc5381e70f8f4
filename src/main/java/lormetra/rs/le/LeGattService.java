/*
 * A discovered service, through which its characteristics are fetched and their notifications
 * switched on.
 */
package lormetra.rs.le;

import java.util.UUID;

public interface LeGattService {

    UUID getUuid();

    /**
     * Null when the service has no such characteristic.
     */
    LeGattCharacteristic getCharacteristic(UUID uuid);

    /**
     * True when the request was sent; its result arrives in
     * {@link LeCharacteristicListener#leCharacteristicNotificationChanged}.
     */
    boolean enableCharacteristicNotification(UUID characteristic);
}
