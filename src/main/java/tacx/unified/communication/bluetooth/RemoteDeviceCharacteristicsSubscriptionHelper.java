/*
 * Tracks notification subscriptions for a remote GATT device. Services are cached by UUID, each
 * subscription request marks its characteristic as pending, and each confirmation moves it to the
 * subscribed set. subscribeToCharacteristics walks a list, skips characteristics already
 * subscribed, and stops at the first that cannot be requested. handleSubscribedToCharacteristic
 * reports when the last pending confirmation arrives. updateServices must run before subscribing,
 * or every service lookup fails.
 */
package tacx.unified.communication.bluetooth;

import lormetra.rs.le.LeGattCharacteristic;
import lormetra.rs.le.LeGattService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nonnull;

import tacx.unified.InstanceManager;

class RemoteDeviceCharacteristicsSubscriptionHelper {

    private final Map<UUID, LeGattService> services;
    private final Set<UUID> pendingCharacteristics;
    private final Set<UUID> subscribedCharacteristics;

    RemoteDeviceCharacteristicsSubscriptionHelper() {
        services = new HashMap<>();
        pendingCharacteristics = new HashSet<>();
        subscribedCharacteristics = new HashSet<>();
    }

    void updateServices(Map<UUID, LeGattService> services) {
        // Merges into the cache. Entries with the same UUID are overwritten, and all others are
        // kept.
        this.services.putAll(services);
    }

    void addSubscribedCharacteristic(UUID characteristicUUID) {
        this.subscribedCharacteristics.add(characteristicUUID);
    }

    /**
     * Returns true only for the confirmation that empties the pending set. Unknown or repeated
     * UUIDs return false and change nothing. Example: with A and B pending, confirming A returns
     * false and confirming B returns true.
     */
    synchronized boolean handleSubscribedToCharacteristic(UUID characteristicUUID) {
        boolean subscribingSuccessful = false;
        boolean removed = pendingCharacteristics.remove(characteristicUUID);

        if (removed) {
            addSubscribedCharacteristic(characteristicUUID);
            if (pendingCharacteristics.size() == 0) {
                subscribingSuccessful = true;
            }
        }

        return subscribingSuccessful;
    }

    /**
     * Returns the first characteristic whose request fails, or null when every one was requested
     * or already subscribed. Characteristics requested before a failure stay pending.
     */
    synchronized Characteristic subscribeToCharacteristics(@Nonnull List<Characteristic> characteristics) {
        for (Characteristic characteristic : characteristics) {
            if(isSubscribed(characteristic.characteristicUUID)){
                continue;
            }
            boolean success = subscribeToCharacteristic(characteristic.characteristicUUID, characteristic.serviceUUID);
            if (!success) {
                return characteristic;
            }
        }
        return null;
    }

    boolean isSubscribed(UUID characteristicUUID){
        return subscribedCharacteristics.contains(characteristicUUID);
    }

    /**
     * Returns false when the service is not cached or does not hold the characteristic. Otherwise
     * the UUID is marked pending and the result of enabling notification is returned.
     */
    boolean subscribeToCharacteristic(UUID characteristicUUID, UUID serviceUUID) {
        InstanceManager.crashReporterManager().log("subscribeToCharacteristic: " + characteristicUUID + " service: " + serviceUUID);

        boolean success = false;

        LeGattService service = services.get(serviceUUID);
        if (service != null) {
            LeGattCharacteristic characteristic = service.getCharacteristic(characteristicUUID);
            if (characteristic != null) {
                pendingCharacteristics.add(characteristicUUID);
                success = service.enableCharacteristicNotification(characteristicUUID);
            }
        }

        return success;
    }

}
