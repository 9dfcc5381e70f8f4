/*
 * Appends events to one ListEventSinkSource through chained calls, and returns to the owning
 * SessionObject through and or end(). Each event is stamped with whatever delay hasDefaultDelay
 * last set, which is 0 before any call. mockCharacteristicChanges stores the device and
 * characteristic that later characteristicChange calls use.
 */
package lormetra.rs.le.session;

import lormetra.rs.le.LeUtil;

/**
 * Fluent builder of one event source. Each event takes the default delay current when it is added.
 * A characteristic change is a characteristicChanged event (uuid, device id, characteristic id)
 * followed by a characteristicGetValue event that carries the value and the delay.
 */
public class EventSinkFiller {

    int defaultDelay;
    /**
     * Both are 0 until mockCharacteristicChanges sets them.
     */
    int deviceId, characteristicId;
    final ListEventSinkSource listEventSinkSource;

    public final SessionObject and;

    public SessionObject end() {
        return and;
    }

    public EventSinkFiller(ListEventSinkSource listEventSinkSource, SessionObject session) {
        this.listEventSinkSource = listEventSinkSource;
        this.and = session;
    }

    public EventSinkFiller hasDefaultDelay(int defaultDelay) {
        this.defaultDelay = defaultDelay;
        return this;
    }

    public EventSinkFiller addEvent(LeEventType leEventType, int source, String... params) {
        listEventSinkSource.addEvent(new Event(leEventType, defaultDelay, source, params));
        return this;
    }

    /**
     * An event of the device mock on a remote device, e.g. remoteDeviceDisconnected.
     */
    public EventSinkFiller addDeviceEvent(LeEventType leEventType, int deviceMockId, int remoteDeviceId) {
        return addEvent(leEventType, deviceMockId, LeUtil.extend(new String[0], deviceMockId, remoteDeviceId));
    }

    /**
     * Sets the device and characteristic that {@link #characteristicChange} changes.
     */
    public EventSinkFiller mockCharacteristicChanges(int deviceId, int characteristicId) {
        this.deviceId = deviceId;
        this.characteristicId = characteristicId;
        return this;
    }

    public EventSinkFiller mockCharacteristicChange(int deviceId, int characteristicId, byte[] value) {
        String uuid = String.valueOf(and.characteristicUuid(deviceId, characteristicId));
        // The changed event gets delay 0, so the value event plays right after it; its uuid is the
        // text "null" when the session has none, which LeSessionController turns back into null.
        listEventSinkSource.addEvent(new Event(LeEventType.characteristicChanged, 0, deviceId, uuid, "" + deviceId, "" + characteristicId));
        // Sourced by the characteristic id, which the controller matches against the changed
        // event's third param.
        return addEvent(LeEventType.characteristicGetValue, characteristicId, LeUtil.bytesToString(value));
    }

    public EventSinkFiller characteristicChange(byte[] value) {
        return mockCharacteristicChange(deviceId, characteristicId, value);
    }
}
