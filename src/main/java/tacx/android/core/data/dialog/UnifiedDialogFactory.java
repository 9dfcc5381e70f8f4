/*
 * The overloads pick the dialog by argument: a DialogType yields a UnifiedDialog, and a
 * DialogEvent yields a UnifiedEventDialog built from it.
 */
package tacx.android.core.data.dialog;

import tacx.unified.communication.dialogs.DialogEvent;
import tacx.unified.communication.dialogs.DialogType;

/**
 * Assisted-inject factory of the dialogs that the unified DialogManager asks for.
 */
public interface UnifiedDialogFactory {
	UnifiedDialog create(DialogType dialogType);

	UnifiedEventDialog create(DialogEvent dialogEvent);
}
