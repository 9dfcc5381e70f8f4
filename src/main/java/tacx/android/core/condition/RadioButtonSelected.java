/*
 * A condition that holds when the RadioGroup with the given view id has any button checked.
 */
package tacx.android.core.condition;

import android.app.Activity;
import android.widget.RadioGroup;

import lormetra.rs.when.TypedPullCondition;

public class RadioButtonSelected extends TypedPullCondition {

    int radioId;

    public RadioButtonSelected(int radioId) {
        this.radioId = radioId;
    }

    public boolean isMet(Activity activity) {
        RadioGroup radioGroup = activity.findViewById(radioId);
        // getCheckedRadioButtonId returns -1 when no button is checked. A missing group also makes
        // the condition false.
        return radioGroup != null && radioGroup.getCheckedRadioButtonId() != -1;
    }
}
