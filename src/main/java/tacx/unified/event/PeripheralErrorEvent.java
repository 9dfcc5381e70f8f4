/*
 * Only two values exist, NONE and UNKOWN, so no error detail is carried.
 */
package tacx.unified.event;

/**
 * The error state a trainer reports; NONE once it clears.
 */
public class PeripheralErrorEvent extends BaseEvent {
    public enum Error {
        NONE,
        UNKOWN
    }

    public final Error error;

    public PeripheralErrorEvent(Error error) {
        this.error = error;
    }
}
