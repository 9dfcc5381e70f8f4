/*
 * Keeps the icon public and the text behind a getter; the text is stored as given, not looked up
 * from a key.
 */
package tacx.unified.event.error;

import tacx.unified.event.BaseEvent;

/**
 * The user selected an error icon; carries the text of its last error.
 */
public class SelectedIconEvent extends BaseEvent {
    public final ErrorIcon errorIcon;
    private final String text;

    public SelectedIconEvent(ErrorIcon errorIcon, String text) {
        this.errorIcon = errorIcon;
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
