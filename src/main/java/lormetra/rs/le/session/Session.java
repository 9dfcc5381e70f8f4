/*
 * Describes the fake world a mock device serves: scan records by device id, remote devices with
 * address, name, whether to connect and service ids, and services by id with their characteristic
 * uuids. Devices refer to services only by id, so lookups go from a device's service ids to
 * getFakeService. Event sources are found by name, and the default one may be absent.
 */
package lormetra.rs.le.session;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * A simulated Bluetooth LE world: the devices a scan finds, their services and characteristics,
 * and named event sources that a controller plays into it.
 */
public interface Session {

    Iterable<String> getEventSourceNames();

    EventSource getNamedEventSource(String name);

    /**
     * Null when the session has none.
     */
    EventSource getDefaultSource();

    /**
     * Scan records by device id, in the order a scan reports them.
     */
    Map<Integer, byte[]> getFakeDevices();

    FakeRemoteDevice getFakeRemoteDevice(int id);

    FakeService getFakeService(int id);

    class FakeRemoteDevice {
        public final String address;
        public final String name;
        public final boolean shouldConnect;
        /**
         * Ids for getFakeService, in the order that characteristic lookups search them.
         */
        public final int[] serviceIds;

        public FakeRemoteDevice(String address, String name, boolean shouldConnect, int[] serviceIds) {
            this.address = address;
            this.name = name;
            this.shouldConnect = shouldConnect;
            this.serviceIds = serviceIds;
        }
    }

    /**
     * A service and its characteristics by id. Characteristic ids may be shared by the services of
     * several devices; whether one notifies is set per device.
     */
    class FakeService {
        public final UUID uuid;
        /**
         * Insertion order is kept, so characteristics are listed as they were added.
         */
        public final Map<Integer, UUID> characteristics = new LinkedHashMap<>();
        private final Set<String> notifying = new HashSet<>();

        public FakeService(UUID uuid) {
            this.uuid = uuid;
        }

        public FakeService hasCharacteristic(int characteristicId, UUID uuid) {
            characteristics.put(characteristicId, uuid);
            return this;
        }

        public FakeService canNotify(int characteristicId, int deviceId, boolean canNotify) {
            // The key joins both ids, e.g. characteristic 7 on device 2 is "7:2"; passing false
            // drops it.
            if (canNotify) notifying.add(characteristicId + ":" + deviceId);
            else notifying.remove(characteristicId + ":" + deviceId);
            return this;
        }

        public boolean notifies(int characteristicId, int deviceId) {
            return notifying.contains(characteristicId + ":" + deviceId);
        }
    }
}
