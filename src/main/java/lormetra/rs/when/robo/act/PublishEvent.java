/*
 * An act that puts things on the bus, always delivering from the main thread. act(...) tries the
 * subclass's typed overloads through typedAct(...) and otherwise hands every thing to
 * defaultAct(...), which filters by eventClasses. post(...) can remember the last value of each
 * event class for getLastValue(...), and setBus(...) registers the act on the bus when register is
 * set.
 */
package lormetra.rs.when.robo.act;

import android.os.Handler;
import android.os.Looper;

import com.google.inject.Inject;
import com.squareup.otto.Bus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lormetra.rs.when.TypedAct;

/**
 * Posts things on the bus, on the main thread. act(...) first tries the subclass's typed
 * overloads; the things none takes go to defaultAct(...), which posts those that are instances
 * of the event classes (all things when no class is given).
 */
public class PublishEvent extends TypedAct {
    Bus bus;
    final boolean register;
    final boolean remember;
    final Class[] eventClasses;
    /**
     * A concurrent map, since post(...) may run on any thread. Only non-null things are stored,
     * because isInstance(null) is false.
     */
    final Map<Class, Object> lastValues = new ConcurrentHashMap<>();

    /**
     * @param register whether this act registers on the bus once injected, for its @Produce methods.
     * @param remember whether the last value posted of each event class is kept, see getLastValue.
     */
    public PublishEvent(Bus bus, boolean register, boolean remember, Class... eventClasses) {
        this.bus = bus;
        this.register = register;
        this.remember = remember;
        this.eventClasses = eventClasses;
    }

    /**
     * Called by the injector after the subclass is constructed, so its producers can answer.
     */
    @Inject
    public void setBus(Bus bus) {
        this.bus = bus;
        if (register) {
            bus.register(this);
        }
    }

    @Override
    public void act(Object... things) {
        // When typedAct(...) returns false, defaultAct gets the whole array.
        if (!typedAct(things)) {
            defaultAct(things);
        }
    }

    public void defaultAct(Object... things) {
        for (Object thing : things) {
            // With no event classes every thing counts as an event. For example, eventClasses
            // {String.class} and things {"a", 1} post only "a", while empty eventClasses post
            // both.
            boolean event = eventClasses.length == 0;
            for (Class c : eventClasses) {
                event |= c.isInstance(thing);
            }
            if (event) {
                post(thing);
            }
        }
    }

    protected void post(final Object thing) {
        // A thing is stored under every event class it is an instance of; with no event classes
        // nothing is remembered. This happens before delivery, so getLastValue already sees the
        // value while the post is still queued.
        if (remember) {
            for (Class c : eventClasses) {
                if (c.isInstance(thing)) {
                    lastValues.put(c, thing);
                }
            }
        }
        // Otto is called on the main thread: directly when already there, otherwise through a
        // Handler, in which case post returns before delivery.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            bus.post(thing);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> bus.post(thing));
        }
    }

    /**
     * The last value posted of this event class, or the default when none was.
     */
    @SuppressWarnings("unchecked")
    public <T> T getLastValue(Class<T> eventClass, T defaultValue) {
        Object value = lastValues.get(eventClass);
        return value != null ? (T) value : defaultValue;
    }
}
