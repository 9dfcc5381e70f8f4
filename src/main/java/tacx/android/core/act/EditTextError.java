/*
 * Runs a validator on an input field's text and shows the resulting message on the field's
 * surrounding TextInputLayout, or on the field itself when no layout exists.
 */
package tacx.android.core.act;

import android.app.Activity;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import lormetra.rs.when.TypedAct;

import tacx.android.core.util.Validator;

public class EditTextError extends TypedAct {

	int inputFieldId;
	int errorFieldId;
	Validator validator;

	public EditTextError(int inputFieldId, int errorFieldId, Validator validator) {
		this.inputFieldId = inputFieldId;
		this.errorFieldId = errorFieldId;
		this.validator = validator;
	}

	public void act(Activity activity) {

		// No null check here: inputFieldId must name an EditText in the activity, or getText()
		// throws.
		EditText inputField = activity.findViewById(inputFieldId);
		// Whatever the validator returns is passed straight to setError, so its return value
		// decides what the field shows.
		String errorMessage = validator.validate(activity.getResources(), inputField.getText().toString());
		TextInputLayout errorField = activity.findViewById(errorFieldId);
		// When errorField does not exist, set error on the EditText
		if(errorField != null) {
			errorField.setError(errorMessage);
		} else {
			inputField.setError(errorMessage);
		}
	}
}
