/*
 * A LogManager that keeps no log. Its three log methods ignore their input and its three getters
 * return empty strings. The only state it keeps is a replaceable EventSink, which starts as a
 * ListEventSinkSource.
 */
package tacx.unified.android;

import lormetra.rs.le.session.EventSink;
import lormetra.rs.le.session.ListEventSinkSource;

import tacx.unified.logging.LogManager;

public class LogCatLogManager implements LogManager {
    private static final String TAG = "LogManager";
    private EventSink eventSink = new ListEventSinkSource();

    @Override
    public void log(String s) {
    }

    @Override
    public void logHexString(String s) {
    }

    @Override
    public void logError(String s) {
    }

    @Override
    public EventSink getEventSink() {
        return eventSink;
    }

    @Override
    public void setEventSink(EventSink s) {
        eventSink = s;
    }

    @Override
    public String getLog() {
        return "";
    }

    @Override
    public String getHexLog() {
        return "";
    }

    @Override
    public String getErrorLog() {
        return "";
    }

}
