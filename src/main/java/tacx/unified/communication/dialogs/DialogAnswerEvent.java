/*
 * Pairs the answer with the dialog type, so one listener can tell which dialog was answered; both
 * fields are final.
 */
package tacx.unified.communication.dialogs;

/**
 * The button the user chose in a dialog of the given type.
 */
public class DialogAnswerEvent {
	public final DialogAnswerType answerType;
	public final DialogType dialogType;

	public DialogAnswerEvent(DialogAnswerType answerType, DialogType dialogType) {
		this.answerType = answerType;
		this.dialogType = dialogType;
	}
}
