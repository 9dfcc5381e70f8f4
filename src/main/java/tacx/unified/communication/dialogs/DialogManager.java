/*
 * Show delegates are registered first; each showDialog overload then reaches them, and answers
 * come back through sendAnswerEvent.
 */
package tacx.unified.communication.dialogs;

/**
 * Asks the platform to show a dialog and takes back the user's answer.
 */
public interface DialogManager {
	void addShowDelegate(DialogShowDelegate delegate);

	void showDialog(DialogType dialogType);

	void showDialog(DialogEvent dialogEvent);

	void sendAnswerEvent(DialogAnswerEvent answerEvent);
}
