/*
 * Flags a radio group by setting an empty error text on its last RadioButton child, skipping other
 * child views. Nothing happens if the id does not resolve to a view.
 */
package tacx.android.core.act;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import lormetra.rs.when.TypedAct;

public class RadioButtonError extends TypedAct {

	int radioId;

	public RadioButtonError(int radioId) {
		this.radioId = radioId;
	}

	public void act(Activity activity) {
		RadioGroup radioGroup = activity.findViewById(radioId);
		if (radioGroup != null)  {
			// Scanning from the end and stopping at the first match marks only the last radio
			// button, so one error indicator appears for the group.
			for (int i = radioGroup.getChildCount() - 1; i >= 0; i--) {
				View child = radioGroup.getChildAt(i);
				if (child instanceof RadioButton) {
					((RadioButton)child).setError("");
					break;
				}
			}
		}
	}
}
