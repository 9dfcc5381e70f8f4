/*
 * Implements LogManager by printing each normal, error and hex message straight to standard
 * output, normal and error ones behind a distinguishing prefix. Nothing is kept, so every getter
 * for log text returns an empty string.
 */
package tacx.unified.logging;

import lormetra.rs.le.session.EventSink;
import lormetra.rs.le.session.ListEventSinkSource;

public class LogLogManager implements LogManager {
    /**
     * Starts as a ListEventSinkSource built with no argument; setEventSink replaces it.
     */
    EventSink eventSink = new ListEventSinkSource();
    @Override
    public EventSink getEventSink() {
        return eventSink;
    }

    @Override
    public void setEventSink(EventSink eventSink) {
        this.eventSink = eventSink;
    }

    @Override
    public void log(String message) {
        System.out.println("LogManager: " + message);
    }

    @Override
    public void logError(String message) {
        System.out.println("LogManager error: " + message);
    }

    @Override
    public void logHexString(String message) {
        System.out.println(message);
    }

    @Override
    public String getLog() {
        return "";
    }

    @Override
    public String getErrorLog() {
        return "";
    }

    @Override
    public String getHexLog() {
        return "";
    }
}
