/*
 * Pairs one icon with its new colour, so each change of one icon is an event of its own.
 */
package tacx.unified.event.error;

import tacx.unified.event.BaseEvent;

/**
 * The colour of one of a trainer's error icons changed.
 */
public class ErrorEvent extends BaseEvent {
    public final ErrorIcon errorIcon;
    public final IconColor iconColor;

    public ErrorEvent(ErrorIcon errorIcon, IconColor iconColor) {
        this.errorIcon = errorIcon;
        this.iconColor = iconColor;
    }
}
