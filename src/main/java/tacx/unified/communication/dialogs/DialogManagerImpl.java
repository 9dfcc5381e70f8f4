/*
 * Keeps the registered delegates in a set and passes each request to all of them, in either
 * overload; an answer is only written to the log and is not passed on.
 */
package tacx.unified.communication.dialogs;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import tacx.unified.InstanceManager;

/**
 * Hands each dialog request to every show delegate; answers are logged.
 */
public class DialogManagerImpl implements DialogManager {
	/**
	 * Copy-on-write: a delegate added while showDialog is looping does not disturb the loop, and
	 * adding the same delegate twice keeps it once.
	 */
	private final Set<DialogShowDelegate> showDelegates = new CopyOnWriteArraySet<>();

	@Override
	public void addShowDelegate(DialogShowDelegate delegate) {
		showDelegates.add(delegate);
	}

	@Override
	public void showDialog(DialogType dialogType) {
		for (DialogShowDelegate delegate : showDelegates) {
			delegate.showDialog(dialogType);
		}
	}

	@Override
	public void showDialog(DialogEvent dialogEvent) {
		for (DialogShowDelegate delegate : showDelegates) {
			delegate.showDialog(dialogEvent);
		}
	}

	@Override
	public void sendAnswerEvent(DialogAnswerEvent answerEvent) {
		InstanceManager.logManager().log("dialog " + answerEvent.dialogType + " answered " + answerEvent.answerType);
	}
}
