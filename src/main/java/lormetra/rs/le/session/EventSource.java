/*
 * Readers call reset, then call nextEvent while hasMoreEvent is true.
 */
package lormetra.rs.le.session;

/**
 * Events in order. nextEvent may block until one is there.
 */
public interface EventSource {

    /**
     * Starts again at the first event.
     */
    void reset();

    boolean hasMoreEvent();

    Event nextEvent();
}
