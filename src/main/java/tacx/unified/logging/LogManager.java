/*
 * Each of the three logs has its own writer and reader, e.g. logHexString adds to what getHexLog
 * returns; the session sink is set and read separately.
 */
package tacx.unified.logging;

import lormetra.rs.le.session.EventSink;

/**
 * Keeps the app's normal, error and hex logs, and the sink that records Bluetooth sessions.
 */
public interface LogManager {
    EventSink getEventSink();

    void setEventSink(EventSink eventSink);

    void log(String message);

    void logError(String message);

    void logHexString(String message);

    String getLog();

    String getErrorLog();

    String getHexLog();
}
