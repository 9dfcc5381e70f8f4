/*
 * Serves as both sink and source: events are appended and read back through a cursor, and every
 * method is synchronized so that a writer and a playing thread can share one instance.
 */
package lormetra.rs.le.session;

import java.util.LinkedList;

/**
 * Keeps the events added to it, at most limit of the latest (0 keeps all), and gives them back in
 * order.
 */
public class ListEventSinkSource implements EventSink, EventSource {

    private final LinkedList<Event> events = new LinkedList<>();
    private final int limit;
    private int next;

    public ListEventSinkSource() {
        this(0);
    }

    public ListEventSinkSource(int limit) {
        this.limit = limit;
    }

    @Override
    public synchronized void addEvent(Event event) {
        events.add(event);
        if (limit > 0 && events.size() > limit) {
            events.removeFirst();
            // Keeps the cursor on the same event: with limit 3, events a b c and next 2 at c,
            // adding d drops a and next becomes 1, still at c.
            if (next > 0) next--;
        }
    }

    public synchronized Event lastEvent() {
        return events.getLast();
    }

    @Override
    public synchronized void reset() {
        next = 0;
    }

    @Override
    public synchronized boolean hasMoreEvent() {
        return next < events.size();
    }

    @Override
    public synchronized Event nextEvent() {
        return events.get(next++);
    }
}
