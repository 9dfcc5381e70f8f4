/*
 * The three buttons a dialog can offer, as the user's answer.
 */
package tacx.unified.communication.dialogs;

public enum DialogAnswerType {
	POSITIVE,
	NEGATIVE,
	NEUTRAL
}
