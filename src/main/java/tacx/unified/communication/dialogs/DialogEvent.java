/*
 * Carries one dialog request: its type, title, message and answer options. The options are copied
 * from the constructor's entries into a Hashtable keyed by answer type.
 */
package tacx.unified.communication.dialogs;

import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Map;

public class DialogEvent {

    Dictionary<DialogAnswerType, String> options;

    public final DialogType type;

    public final String title;

    public final String message;

    public DialogEvent(DialogType dialogType, String title, String message, Map.Entry<DialogAnswerType, String>... options) {
        this.type = dialogType;
        this.title = title;
        this.message = message;
        addOptions(options);
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public Dictionary<DialogAnswerType, String> getOptions() {
        return options;
    }

    public DialogType getType() {
        return type;
    }

    protected void addOptions(Map.Entry<DialogAnswerType, String>[] options) {
        // Replaces any earlier options. A repeated answer type keeps the last label, no entries
        // give an empty table, and Hashtable throws on a null key or label.
        this.options = new Hashtable<>();
        for (Map.Entry<DialogAnswerType, String> option : options) {
            this.options.put(option.getKey(), option.getValue());
        }
    }
}
