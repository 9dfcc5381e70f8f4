/*
 * Mirrors the two showDialog overloads of DialogManager, which calls each registered delegate.
 */
package tacx.unified.communication.dialogs;

/**
 * The platform side that shows the dialogs the DialogManager asks for.
 */
public interface DialogShowDelegate {
	void showDialog(DialogType dialogType);

	void showDialog(DialogEvent dialogEvent);
}
