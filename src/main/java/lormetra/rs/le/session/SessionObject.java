/*
 * Holds the session data in maps filled by chained with... calls and answers the Session getters
 * straight from them, returning the live maps and objects. withFakeService returns the new
 * FakeService, not this, so its characteristics are added on it. EventSinkFiller calls back into
 * characteristicUuid when a characteristic change is filled, so a device or service added later
 * does not change the uuid already in that event.
 */
package lormetra.rs.le.session;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Builds a Session: fake devices, remote devices and services first, then named event sources
 * filled through {@link EventSinkFiller}.
 */
public class SessionObject implements Session {

    /**
     * Null until setDefaultSource or withEndEvent supplies one; while null, a controller has no
     * default source to play.
     */
    private ListEventSinkSource defaultSource;
    private final Map<String, EventSource> eventSources = new LinkedHashMap<>();
    private final Map<Integer, byte[]> fakeDevices = new LinkedHashMap<>();
    private final Map<Integer, FakeRemoteDevice> remoteDevices = new HashMap<>();
    private final Map<Integer, FakeService> services = new HashMap<>();

    public static SessionObject newSession() {
        return new SessionObject();
    }

    public SessionObject setDefaultSource(ListEventSinkSource defaultSource) {
        this.defaultSource = defaultSource;
        return this;
    }

    /**
     * Adds a sessionEnd event to the default source, so starting the default session stops the
     * others.
     */
    public SessionObject withEndEvent() {
        if (defaultSource == null) defaultSource = new ListEventSinkSource();
        // Source 0 and no params, so params is an empty array.
        defaultSource.addEvent(new Event(LeEventType.sessionEnd, 0));
        return this;
    }

    /**
     * A new source under this name, replacing an earlier one.
     */
    public EventSinkFiller withNamedEventSourceFiller(String name) {
        ListEventSinkSource source = new ListEventSinkSource();
        // Replacing a name keeps its first position in getEventSourceNames, because re-putting a
        // key in a LinkedHashMap keeps its insertion order.
        eventSources.put(name, source);
        return new EventSinkFiller(source, this);
    }

    /**
     * The devices a scan finds, each with the scan record at the same index.
     */
    public SessionObject withFakeDevices(int[] deviceIds, byte[][] scanRecords) {
        // scanRecords needs at least as many entries as deviceIds, or this throws partway after
        // the earlier pairs were added; a repeated id keeps its first position with the later
        // record.
        for (int i = 0; i < deviceIds.length; i++) fakeDevices.put(deviceIds[i], scanRecords[i]);
        return this;
    }

    /**
     * A device that connects when shouldConnect is set and then discovers the services with these
     * ids.
     */
    public SessionObject withFakeRemoteDevice(int id, String address, String name, boolean shouldConnect, int... serviceIds) {
        remoteDevices.put(id, new FakeRemoteDevice(address, name, shouldConnect, serviceIds));
        return this;
    }

    public FakeService withFakeService(int serviceId, UUID uuid) {
        FakeService service = new FakeService(uuid);
        services.put(serviceId, service);
        return service;
    }

    /**
     * The uuid of a characteristic among the services of a device, or null.
     */
    UUID characteristicUuid(int deviceId, int characteristicId) {
        FakeRemoteDevice device = remoteDevices.get(deviceId);
        // An unknown device searches no services; otherwise services are searched in the device's
        // order and the first holding the characteristic wins, e.g. services 1 and 2 both with
        // characteristic 7 give service 1's uuid.
        for (int serviceId : device == null ? new int[0] : device.serviceIds) {
            FakeService service = services.get(serviceId);
            if (service != null && service.characteristics.containsKey(characteristicId)) return service.characteristics.get(characteristicId);
        }
        return null;
    }

    @Override
    public Iterable<String> getEventSourceNames() {
        return eventSources.keySet();
    }

    @Override
    public EventSource getNamedEventSource(String name) {
        return eventSources.get(name);
    }

    @Override
    public EventSource getDefaultSource() {
        return defaultSource;
    }

    @Override
    public Map<Integer, byte[]> getFakeDevices() {
        return fakeDevices;
    }

    @Override
    public FakeRemoteDevice getFakeRemoteDevice(int id) {
        return remoteDevices.get(id);
    }

    @Override
    public FakeService getFakeService(int id) {
        return services.get(id);
    }
}
