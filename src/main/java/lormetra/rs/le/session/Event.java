/*
 * Holds one recorded or scripted step: its type, the numeric id of the object it concerns, its
 * string params and the delay in milliseconds that a replay sleeps after it. toString writes type,
 * source, delay and params separated by tabs.
 */
package lormetra.rs.le.session;

import lormetra.rs.le.interceptor.BaseIntercepting;

/**
 * One step of a session: what happened, to or from which object (source), with which parameters,
 * and how many milliseconds a replay waits after it.
 */
public class Event {

    public final EventType type;
    public int delay;
    public final int source;
    public final String[] params;

    public Event(EventType type, int delay, int source, String... params) {
        this.type = type;
        this.delay = delay;
        this.source = source;
        this.params = params;
    }

    public Event(EventType type, int source, String... params) {
        this(type, 0, source, params);
    }

    public Event(EventType type, BaseIntercepting source, String... params) {
        this(type, 0, source.id, params);
    }

    @Override
    public String toString() {
        return type + "\t" + source + "\t" + delay + (params == null ? "" : "\t" + String.join("\t", params));
    }
}
