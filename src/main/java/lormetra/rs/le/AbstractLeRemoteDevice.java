/*
 * Holds the listeners of one remote device and routes characteristic, notification and write
 * events to them, so a concrete device only calls the protected event methods from its platform
 * callbacks. Characteristic and write listeners each have a per-uuid map and one fallback, and a
 * lookup tries the map first. For example, with listener A set for HEART_RATE_MEASUREMENT and B
 * set without uuids, heart rate events go only to A and all others go to B.
 */
package lormetra.rs.le;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.function.Consumer;

/**
 * The listener bookkeeping that every LeRemoteDevice shares. A characteristic listener set for a
 * uuid takes that uuid's events from the one set without uuids.
 */
public abstract class AbstractLeRemoteDevice implements LeRemoteDevice {

    /**
     * The set is copy-on-write, so a listener may add or remove itself during eachListener without
     * disturbing the loop. Adding the same listener twice keeps one entry.
     */
    private final Set<LeRemoteDeviceListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * Listeners are stored as Object and cast back on lookup. ConcurrentHashMap rejects null keys,
     * hence the null checks before get and the NullPointerException from put when uuids holds a
     * null.
     */
    private final Map<UUID, Object> characteristicListeners = new ConcurrentHashMap<>();
    private final Map<UUID, Object> writeListeners = new ConcurrentHashMap<>();
    private volatile LeCharacteristicListener characteristicListener;
    private volatile LeCharacteristicWriteListener writeListener;

    @Override
    public void addListener(LeRemoteDeviceListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(LeRemoteDeviceListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setCharacteristicListener(LeCharacteristicListener listener, UUID... uuids) {
        if (uuids == null || uuids.length == 0) characteristicListener = listener;
        else put(characteristicListeners, listener, uuids);
    }

    @Override
    public void setCharacteristicWriteListener(LeCharacteristicWriteListener listener, UUID... uuids) {
        if (uuids == null || uuids.length == 0) writeListener = listener;
        else put(writeListeners, listener, uuids);
    }

    private static void put(Map<UUID, Object> map, Object listener, UUID[] uuids) {
        for (UUID uuid : uuids) {
            // A null listener removes these uuids, which sends their events back to the fallback.
            if (listener == null) map.remove(uuid);
            else map.put(uuid, listener);
        }
    }

    protected void eachListener(Consumer<LeRemoteDeviceListener> call) {
        for (LeRemoteDeviceListener listener : listeners) call.accept(listener);
    }

    protected void characteristicChanged(UUID uuid, LeGattCharacteristic characteristic) {
        LeCharacteristicListener listener = characteristicListener(uuid);
        if (listener != null) listener.leCharacteristicChanged(uuid, this, characteristic);
    }

    protected void notificationChanged(UUID uuid, LeGattCharacteristic characteristic, boolean success) {
        LeCharacteristicListener listener = characteristicListener(uuid);
        if (listener != null) listener.leCharacteristicNotificationChanged(uuid, this, characteristic, success);
    }

    protected void characteristicWritten(UUID uuid, LeGattCharacteristic characteristic, boolean success) {
        // A null uuid skips the map and goes straight to the fallback; when neither is set, the
        // event is dropped.
        Object listener = uuid == null ? null : writeListeners.get(uuid);
        if (listener == null) listener = writeListener;
        if (listener != null) ((LeCharacteristicWriteListener) listener).leCharacteristicWritten(uuid, this, characteristic, success);
    }

    private LeCharacteristicListener characteristicListener(UUID uuid) {
        Object listener = uuid == null ? null : characteristicListeners.get(uuid);
        return listener != null ? (LeCharacteristicListener) listener : characteristicListener;
    }
}
