/*
 * Flags a checkbox in the given activity by setting an empty error text on it; does nothing if the
 * id does not resolve to a view there.
 */
package tacx.android.core.act;

import android.app.Activity;
import android.widget.CheckBox;

import lormetra.rs.when.TypedAct;

public class CheckboxError extends TypedAct {

	int checkboxId;

	public CheckboxError(int checkboxId) {
		this.checkboxId = checkboxId;
	}

	public void act(Activity activity) {
		CheckBox checkBox = activity.findViewById(checkboxId);
		if (checkBox != null)  {
			checkBox.setError("");
		}
	}
}
