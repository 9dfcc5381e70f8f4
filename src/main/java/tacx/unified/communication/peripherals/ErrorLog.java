/*
 * Holds one user-facing error entry and orders such entries for display. Entries built with an
 * explicit timestamp and boot counter get realTime false. Entries built without them take the
 * current time and a boot counter of 0 and get realTime true. That flag decides how getTime
 * formats the moment and where compareTo places the entry. The stored text is either a resource
 * key resolved on read or, for unknown errors, the literal text to show.
 */
package tacx.unified.communication.peripherals;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import tacx.unified.InstanceManager;
import tacx.unified.communication.firmware.Version;
import tacx.unified.event.error.ErrorIcon;
import tacx.unified.event.error.IconColor;

public class ErrorLog implements Comparable {

    public final int bootCounter;
    public final String errorText;
    public final IconColor color;
    public final ErrorIcon icon;
    public final long timeStamp;
    public final boolean realTime;
    public final int errorCode;
    public final String link;
    public final int priority;
    public final int eventSource;
    public final Version version;
    public final boolean unknownError;

    /**
     * For entries that arrive with their own boot counter and timestamp; realTime and unknownError
     * are both false.
     */
    public ErrorLog(long timeStamp, int bootCounter, ErrorIcon icon, IconColor color, int errorCode,
                    String errorText, int priority, int eventSource, Version version, String link) {
        this.timeStamp = timeStamp;
        this.realTime = false;
        this.link = link;
        this.icon = icon;
        this.errorCode = errorCode;
        this.errorText = errorText;
        this.color = color;
        this.bootCounter = bootCounter;
        this.eventSource = eventSource;
        this.priority = priority;
        this.version = version;
        this.unknownError = false;
    }

    /**
     * Same as the constructor above, but the caller can mark the entry as an unknown error, whose
     * text getErrorText then returns unchanged.
     */
    public ErrorLog(long timeStamp, int bootCounter, ErrorIcon icon, IconColor color, int errorCode,
                    String errorText, boolean unknownError, int priority, int eventSource, Version version, String link) {
        this.timeStamp = timeStamp;
        this.realTime = false;
        this.link = link;
        this.icon = icon;
        this.errorCode = errorCode;
        this.errorText = errorText;
        this.color = color;
        this.bootCounter = bootCounter;
        this.eventSource = eventSource;
        this.priority = priority;
        this.version = version;
        this.unknownError = unknownError;
    }

    /**
     * Live entry: the timestamp is the current time in milliseconds and bootCounter is 0.
     */
    public ErrorLog(ErrorIcon icon, IconColor color, int errorCode, String errorText, int priority,
                    int eventSource, Version version, String link) {
        this.timeStamp = System.currentTimeMillis();
        this.bootCounter = 0;
        this.realTime = true;
        this.link = link;
        this.icon = icon;
        this.errorCode = errorCode;
        this.errorText = errorText;
        this.color = color;
        this.eventSource = eventSource;
        this.priority = priority;
        this.version = version;
        this.unknownError = false;
    }

    /**
     * Shortest live form: eventSource and priority default to 0 and version to null.
     */
    public ErrorLog(ErrorIcon icon, IconColor color, int errorCode, String errorText, String link) {
        this.timeStamp = System.currentTimeMillis();
        this.bootCounter = 0;
        this.realTime = true;
        this.link = link;
        this.icon = icon;
        this.errorCode = errorCode;
        this.errorText = errorText;
        this.color = color;
        this.eventSource = 0;
        this.priority = 0;
        this.version = null;
        this.unknownError = false;
    }

    public boolean hasLink() {
        return link != null;
    }

    /**
     * Live entries format as hour and minute, such as "14:05". Others join the boot counter and
     * raw timestamp with a dash, so boot 3 and stamp 1500 give "3-1500".
     */
    public String getTime() {
        if (realTime) {
            SimpleDateFormat dateFormatHHMM = new SimpleDateFormat("HH:mm");
            // The zone is the phone's own time zone.
            dateFormatHHMM.setTimeZone(TimeZone.getDefault());
            return dateFormatHHMM.format(timeStamp);
        } else {
            return this.bootCounter + "-" + timeStamp;
        }
    }

    /**
     * Normal entries store a resource key that is looked up on every call; unknown errors skip the
     * lookup and return the stored text.
     */
    public String getErrorText() {
        if (this.unknownError) {
            return this.errorText;
        }

        return InstanceManager.resourceManager().getStringByKey(this.errorText);
    }

    @Override
    public int compareTo(Object another) {
        if (another instanceof ErrorLog) {
            ErrorLog error = (ErrorLog)another;

            if (this.realTime && !error.realTime) {
                return -1;
            }

            if (!this.realTime && error.realTime) {
                return 1;
            }

            if (this.bootCounter > error.bootCounter) {
                return -1;
            }
            if (this.bootCounter < error.bootCounter) {
                return 1;
            }

            if (this.timeStamp > error.timeStamp) {
                return -1;
            }
            if (this.timeStamp < error.timeStamp) {
                return 1;
            }
            return Integer.valueOf(this.errorCode).compareTo(Integer.valueOf(error.errorCode));
        } else {
            return 0;
        }
    }
}
