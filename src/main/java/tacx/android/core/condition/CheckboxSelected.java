/*
 * A condition that holds when the checkbox with the given view id in the supplied activity is
 * checked.
 */
package tacx.android.core.condition;

import android.app.Activity;
import android.widget.CheckBox;

import lormetra.rs.when.TypedPullCondition;

public class CheckboxSelected extends TypedPullCondition {

    int checkboxId;

    public CheckboxSelected(int checkboxId) {
        this.checkboxId = checkboxId;
    }

    public boolean isMet(Activity activity) {
        CheckBox checkBox = activity.findViewById(checkboxId);
        // If the view is missing, the condition is false rather than throwing.
        return checkBox != null && checkBox.isChecked();
    }
}
