/*
 * Keeps normal and error messages in memory as timestamped LogMessage entries, each list trimmed
 * to a fixed limit by dropping its oldest entry, and gathers hex messages in one growing text
 * buffer. The getters join the stored entries into one string, one entry per line. Methods
 * touching the two lists are synchronized on the instance, so adds, trims and reads of them do not
 * interleave.
 */
package tacx.unified.logging;

import lormetra.rs.le.session.EventSink;
import lormetra.rs.le.session.ListEventSinkSource;

import java.util.LinkedList;

public class StringLogManager implements LogManager{
    LinkedList<LogMessage> errorLog = new LinkedList<>();
    LinkedList<LogMessage> log = new LinkedList<>();
    EventSink eventSink;

    StringBuilder hexBuilder;
    /**
     * Maximum entries per list, also passed as the event sink's capacity; the no-argument
     * constructor uses 1000.
     */
    int limit;

    public StringLogManager() {
        eventSink = new ListEventSinkSource(1000);
        hexBuilder = new StringBuilder();
        limit = 1000;
    }

    public StringLogManager(int limit) {
        eventSink = new ListEventSinkSource(limit);
        hexBuilder = new StringBuilder();
        this.limit = limit;
    }

    @Override
    public EventSink getEventSink() {
        return eventSink;
    }

    @Override
    public void setEventSink(EventSink eventSink) {
        this.eventSink = eventSink;
    }

    @Override
    public synchronized void logError(String message) {
        long timeStamp = System.currentTimeMillis();
        errorLog.add(new LogMessage(timeStamp, message));
        // Checked after adding, so a list holds at most limit entries: with a limit of 2, a third
        // message evicts the first.
        if (errorLog.size() > limit) {
            errorLog.removeFirst();
        }
    }


    @Override
    public void logHexString(String message) {
        try {
            hexBuilder.append(message);
            hexBuilder.append(System.getProperty("line.separator"));
        } catch (ArrayIndexOutOfBoundsException e) {
            hexBuilder = new StringBuilder();
            hexBuilder.append("restarted log");
            hexBuilder.append(System.getProperty("line.separator"));
            hexBuilder.append(message);
            hexBuilder.append(System.getProperty("line.separator"));
        }
    }


    @Override
    public synchronized String getErrorLog() {
        StringBuilder sb = new StringBuilder();
        // Iterates oldest first, each entry rendered by LogMessage's toString followed by the
        // platform line separator.
        for (LogMessage message : errorLog) {
            sb.append(message);
            sb.append(System.getProperty("line.separator"));
        }
        return sb.toString();
    }


    @Override
    public String getHexLog () {
        // Returns everything appended since construction or the last restart; this buffer has no
        // entry limit.
        return hexBuilder.toString();
    }


    @Override
    public synchronized void log(String message) {
        long timeStamp = System.currentTimeMillis();
        log.add(new LogMessage(timeStamp, message));
        if (log.size() > limit) {
            log.removeFirst();
        }
    }


    @Override
    public synchronized String getLog() {
        StringBuilder sb = new StringBuilder();
        for (LogMessage message : log) {
            sb.append(message);
            sb.append(System.getProperty("line.separator"));
        }
        return sb.toString();
    }
}
