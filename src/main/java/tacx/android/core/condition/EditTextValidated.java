/*
 * A condition that holds when the view with the stored id is an EditText whose current text passes
 * the stored Validator.
 */
package tacx.android.core.condition;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import lormetra.rs.when.TypedPullCondition;

import tacx.android.core.util.Validator;

public class EditTextValidated extends TypedPullCondition {

    int id;
    Validator validator;

    public EditTextValidated(int id, Validator validator) {
        this.id = id;
        this.validator = validator;
    }

    public boolean isMet(Activity activity) {
        View editText = activity.findViewById(id);
        // A missing view, or a view that is not an EditText, makes the condition false instead of
        // failing the cast.
        if (editText != null && editText instanceof EditText) {
            // null means it is valid
            return validator.validate(activity.getResources(), ((EditText) editText).getText().toString()) == null;
        } else {
            return false;
        }
    }

}
