/*
 * Accepts events one at a time; ListEventSinkSource keeps them in order.
 */
package lormetra.rs.le.session;

public interface EventSink {

    void addEvent(Event event);
}
