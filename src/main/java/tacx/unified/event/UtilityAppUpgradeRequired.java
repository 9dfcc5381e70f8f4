/*
 * The title and text are stored as given, with no key lookup, unlike the events that resolve keys.
 */
package tacx.unified.event;

/**
 * The firmware index asks for a newer version of this app.
 */
public class UtilityAppUpgradeRequired extends BaseEvent {
    public final String title;
    public final String text;

    public UtilityAppUpgradeRequired(String title, String text) {
        this.title = title;
        this.text = text;
    }
}
