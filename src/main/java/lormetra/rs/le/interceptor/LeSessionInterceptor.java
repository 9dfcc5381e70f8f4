/*
 * Keeps one map from raw LE objects to their wrappers, and turns each wrapper's call into an Event
 * in the sink. The typed factory methods all go through wrap, which creates a wrapper at most once
 * per original, so ids stay the same across callbacks and calls. InterceptingLeDevice is built
 * directly by callers, so it enters the map through put instead.
 */
package lormetra.rs.le.interceptor;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import lormetra.rs.le.LeDevice;
import lormetra.rs.le.LeGattCharacteristic;
import lormetra.rs.le.LeGattService;
import lormetra.rs.le.LeRemoteDevice;
import lormetra.rs.le.session.Event;
import lormetra.rs.le.session.EventSink;
import lormetra.rs.le.session.LeEventType;

/**
 * Records what passes through an InterceptingLeDevice into an EventSink, as LeEventType events
 * whose source is the id of the wrapper involved; ids of other wrappers lead the parameters. Each
 * object that passes gets one wrapper, so it keeps its id.
 */
public class LeSessionInterceptor {

    protected final EventSink sink;
    /**
     * Keyed by the originals' equals and hashCode. Nothing in this class removes an entry, so each
     * wrapped object stays referenced as long as the interceptor does.
     */
    private final Map<Object, Object> wrappers = new HashMap<>();

    public LeSessionInterceptor(EventSink sink) {
        this.sink = sink;
    }

    /**
     * The source wrapper and its params go straight into a new Event; no text is added here.
     */
    void record(LeEventType type, BaseIntercepting source, String... params) {
        sink.addEvent(new Event(type, source, params));
    }

    @SuppressWarnings("unchecked")
    synchronized <T> T wrap(Object original, Supplier<T> wrapper) {
        if (original == null) return null;
        Object intercepting = wrappers.get(original);
        if (intercepting == null) {
            intercepting = wrapper.get();
            wrappers.put(original, intercepting);
        }
        // The cast is unchecked. A caller asking for a different wrapper type than the one stored
        // for the same original would fail at its own assignment.
        return (T) intercepting;
    }

    synchronized void put(Object original, Object wrapper) {
        // Overwrites any wrapper already stored for the original, so the last registration wins.
        wrappers.put(original, wrapper);
    }

    InterceptingLeDevice device(LeDevice device) {
        return wrap(device, () -> new InterceptingLeDevice(device, this));
    }

    InterceptingLeRemoteDevice remoteDevice(LeRemoteDevice remoteDevice) {
        return wrap(remoteDevice, () -> new InterceptingLeRemoteDevice(remoteDevice, this));
    }

    InterceptingLeService service(LeGattService service) {
        return wrap(service, () -> new InterceptingLeService(service, this));
    }

    InterceptingLeCharacteristic characteristic(LeGattCharacteristic characteristic) {
        return wrap(characteristic, () -> new InterceptingLeCharacteristic(characteristic, this));
    }

    /**
     * One wrapper for all listener roles of an object.
     */
    InterceptingLeListener listener(Object listener) {
        return wrap(listener, () -> new InterceptingLeListener(listener, this));
    }

    static String[] strings(Object... values) {
        // A null values array gives an empty array. Each element goes through String.valueOf, so a
        // null element becomes "null".
        String[] strings = new String[values == null ? 0 : values.length];
        for (int i = 0; i < strings.length; i++) strings[i] = String.valueOf(values[i]);
        return strings;
    }

    static String[] strings(UUID[] uuids) {
        // The cast to Object[] selects the varargs overload instead of calling this one again, and
        // passes the uuids as the elements rather than as a single value.
        return strings((Object[]) uuids);
    }
}
