/*
 * Tells where an event's value came from; stored through BaseEvent.setEventSource.
 */
package tacx.unified.event;

public enum BaseEventSource {
    CALCULATED,
    DEVICE,
    ANALYZER
}
