/*
 * Sets up one rule in logic(), pairing the injected UnifiedDialogRequested condition with the
 * injected ShowDialog act. Both fields must be injected before logic() runs.
 */
package tacx.android.core.logic;

import lormetra.rs.when.W;
import lormetra.rs.when.logic.AbstractLogic;

import javax.inject.Inject;

import tacx.android.core.act.dialog.ShowDialog;
import tacx.android.core.condition.unified.UnifiedDialogRequested;

/**
 * Core rules: a dialog that the unified layer asks for is shown.
 */
public class Core extends AbstractLogic {
	@Inject
	UnifiedDialogRequested unifiedDialogRequested;

	@Inject
	ShowDialog showDialog;

	@Override
	public void logic() {
		W.hen(unifiedDialogRequested).then(showDialog);
	}
}
