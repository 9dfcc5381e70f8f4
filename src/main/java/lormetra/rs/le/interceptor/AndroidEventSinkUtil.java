/*
 * Turns a sink's events into text, one event per line, when the sink can also be read back as an
 * event source. Any other sink gives an empty string.
 */
package lormetra.rs.le.interceptor;

import lormetra.rs.le.session.EventSink;
import lormetra.rs.le.session.EventSource;

/**
 * Writes the events of a sink that is also a source as text, one line per event.
 */
public class AndroidEventSinkUtil {

    public String write(EventSink sink) {
        StringBuilder sb = new StringBuilder();
        if (sink instanceof EventSource) {
            EventSource source = (EventSource) sink;
            // Holding the source's lock across reset and the whole loop keeps other code that
            // locks it from moving the read position midway.
            synchronized (source) {
                source.reset();
                while (source.hasMoreEvent()) sb.append(source.nextEvent()).append('\n');
            }
        }
        return sb.toString();
    }
}
