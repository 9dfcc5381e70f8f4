/*
 * Lists the dialog kinds, each with title and message resource keys and a table that maps answer
 * types to button labels. getEntry looks up the button labels through the resource manager while
 * the enum constants are built, so that manager must be available when DialogType is first used.
 * Titles and messages are instead kept as keys and looked up on every getTitle or getMessage call.
 * Empty keys skip the lookup and yield an empty string.
 */
package tacx.unified.communication.dialogs;

import java.util.AbstractMap;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Map;

import tacx.unified.InstanceManager;

public enum DialogType {
    /**
     * With an empty title or message key, the getter returns an empty string without a resource
     * lookup.
     */
    UNIFIED("", "", getEntry(DialogAnswerType.NEUTRAL, "default_dialog_neutral_button")),
    BRAKE_NOT_CONNECTED("dialog_brake_not_connected_title", "dialog_brake_not_connected_main",
            getEntry(DialogAnswerType.POSITIVE, "default_dialog_positive_button"),
            getEntry(DialogAnswerType.NEGATIVE, "default_dialog_negative_button")),
    DEVICE_NOT_CONNECTED("dialog_device_not_connected_title", "dialog_device_not_connected_main",
            getEntry(DialogAnswerType.POSITIVE, "default_dialog_positive_button"),
            getEntry(DialogAnswerType.NEGATIVE, "default_dialog_negative_button")),
    DEVICE_HELP("dialog_device_help_title", "dialog_device_help",
            getEntry(DialogAnswerType.NEUTRAL, "default_dialog_neutral_button")),
    CALIBRATION_FAILED("dialog_calibration_failed_title", "dialog_calibration_failed_main",
            getEntry(DialogAnswerType.NEUTRAL, "default_dialog_neutral_button")),
    CALIBRATION_NOT_POSSIBLE("dialog_calibration_help_title", "dialog_calibration_title",
            getEntry(DialogAnswerType.NEUTRAL, "default_dialog_neutral_button")),
    DELETE_ACTIVITY("", "delete_activity_text", getEntry(DialogAnswerType.POSITIVE, "default_dialog_positive_button"),
            getEntry(DialogAnswerType.NEGATIVE, "default_dialog_negative_button")),
    DELETE_WORKOUT("", "delete_workout_text", getEntry(DialogAnswerType.POSITIVE, "default_dialog_positive_button"),
            getEntry(DialogAnswerType.NEGATIVE, "default_dialog_negative_button")),
    CONNECTION_REQUIRED("connection_required", "connection_required_text",
            getEntry(DialogAnswerType.NEUTRAL, "default_dialog_neutral_button")),
    USER_ALREADY_EXISTS("account_already_exists", "account_does_not_exist_text",
            getEntry(DialogAnswerType.POSITIVE, "login"),
            getEntry(DialogAnswerType.NEGATIVE, "default_dialog_negative_button")),
    USER_DOES_NOT_EXIST("account_does_not_exist", "account_already_exists_text",
            getEntry(DialogAnswerType.POSITIVE, "signup"),
            getEntry(DialogAnswerType.NEGATIVE, "default_dialog_negative_button")),
    LOCATION_PERMISSION_INSTRUCTIONS("location_permission_dialog_title", "location_permission_dialog_text",
            getEntry(DialogAnswerType.POSITIVE, "default_dialog_positive_button"),
            getEntry(DialogAnswerType.NEGATIVE, "default_dialog_negative_button")),
    LOCATION_SERVICE_INSTRUCTIONS("location_service_dialog_title", "location_service_dialog_text",
            getEntry(DialogAnswerType.POSITIVE, "dialog_enable"),
            getEntry(DialogAnswerType.NEGATIVE, "default_dialog_negative_button")),
    SKIP("skip_dialog_title", "skip_dialog_content",
            getEntry(DialogAnswerType.POSITIVE, "skip"),
            getEntry(DialogAnswerType.NEGATIVE, "default_dialog_negative_button")),
    /**
     * ERROR and GENERAL use the no-argument constructor, so they get an empty title and message
     * and only the default NEGATIVE answer.
     */
    ERROR,
    GENERAL;

    private final String title;
    private final String message;
    /**
     * The list of answers.
     */
    private final Dictionary<DialogAnswerType, String> options;

    /**
     * Unlike the labels from getEntry, the default label added when no answers are given is stored
     * as the raw key and is not looked up.
     */
    DialogType(String stringTitle, String stringMessage,
               Map.Entry<DialogAnswerType, String>... listAnswers) {
        this.title = stringTitle;
        this.message = stringMessage;
        // Each constant gets its own table, and a repeated answer type keeps the later label.
        this.options = new Hashtable<>();
        for (Map.Entry<DialogAnswerType, String> entry : listAnswers) {
            this.options.put(entry.getKey(), entry.getValue());
        }
        // Add a default answer when none was given.
        if (this.options.isEmpty())
            this.options.put(DialogAnswerType.NEGATIVE, "default_dialog_negative_button");
    }

    /**
     * Delegates with empty keys and no answers, which triggers the default answer.
     */
    DialogType() {
        this("", "");
    }


    /**
     * Looks the key up on every call instead of caching the text.
     */
    public String getTitle() {
        return getStringFromResource(this.title);
    }

    /**
     * @return the message of the dialog looked up from the resources.
     */
    public String getMessage() {

        return getStringFromResource(this.message);
    }

    /**
     * The list of possible answers.
     *
     * @return list of possible answers.
     */
    public Dictionary<DialogAnswerType, String> getOptions() {
        // Returns the live table, so a caller's changes affect every later use of this constant.
        return options;
    }

    /**
     * Runs during enum initialisation and resolves the label text at once. The raw Map.Entry
     * return type lets it fill the generic varargs.
     */
    private static Map.Entry getEntry(DialogAnswerType dat, String tag) {
        return new AbstractMap.SimpleEntry<>(dat, getStringFromResource(tag));
    }

    private static String getStringFromResource(String resourceKey) {
        String theString = "";
        // A null or empty key returns an empty string without touching the resource manager.
        if (resourceKey != null && resourceKey.length() >= 1) {
            theString = InstanceManager.resourceManager().getStringByKey(resourceKey);
        }
        return theString;
    }
}
