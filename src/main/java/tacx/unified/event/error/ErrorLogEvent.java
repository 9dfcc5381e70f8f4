/*
 * One final flag: an event with false opens the read, and one with true ends it.
 */
package tacx.unified.event.error;

import tacx.unified.event.BaseEvent;

/**
 * Reading a trainer's error log started or ended; ready is false while it is being read.
 */
public class ErrorLogEvent extends BaseEvent {
    public final boolean ready;

    public ErrorLogEvent(boolean ready) {
        this.ready = ready;
    }
}
