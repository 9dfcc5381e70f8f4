/*
 * Holds a message with its time in epoch milliseconds; toString renders that time in the JVM's
 * default time zone.
 */
package tacx.unified.logging;

import java.util.Locale;

/**
 * One log line with the time it was written.
 */
public class LogMessage {
    private final long timeStamp;
    private final String message;

    public LogMessage(long timeStamp, String message) {
        this.timeStamp = timeStamp;
        this.message = message;
    }

    /**
     * The local time of day with milliseconds before the message, e.g. "14:03:07.215 connected".
     */
    @Override
    public String toString() {
        // %<tL reuses the previous argument for the milliseconds, and Locale.ROOT keeps the digits
        // the same on every device.
        return String.format(Locale.ROOT, "%tT.%<tL %s", timeStamp, message);
    }
}
