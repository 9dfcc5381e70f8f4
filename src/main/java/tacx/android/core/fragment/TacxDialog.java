/*
 * Shows a dialog driven by a ContentDialog, which supplies the texts, the buttons to show, an
 * optional input field, an extra layout and a checkbox; onViewCreated binds all of this onto the
 * injected views. contentDialog must be set through setContentDialog before the view is created,
 * and that call also links the content back to this fragment. Button clicks and cancels become Ok
 * or Cancel events on the Otto bus or an affirmDialog call, plus an answer event to the
 * DialogManager for UnifiedDialog content. The content is registered while the fragment is resumed
 * and unregistered on pause.
 */
package tacx.android.core.fragment;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.google.android.material.textfield.TextInputLayout;
import com.google.inject.Inject;
import com.squareup.otto.Bus;

import lormetra.rs.injctr.Layout;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tacx.android.core.ContentDialog;
import tacx.android.core.R;
import tacx.android.core.data.dialog.UnifiedDialog;
import tacx.android.core.event.dialog.Cancel;
import tacx.android.core.event.dialog.Ok;
import tacx.android.ui.base.BaseDialogFragment;
import tacx.unified.communication.dialogs.DialogAnswerEvent;
import tacx.unified.communication.dialogs.DialogAnswerType;
import tacx.unified.communication.dialogs.DialogManager;

@Layout
public class TacxDialog extends BaseDialogFragment implements View.OnClickListener, DialogInterface.OnCancelListener
{
	@lormetra.rs.injctr.View
	TextView dialogTitle;
	@lormetra.rs.injctr.View
	Button buttonNegative;
	@lormetra.rs.injctr.View
	Button buttonPositive;
	@lormetra.rs.injctr.View
	Button buttonNeutral;
	@lormetra.rs.injctr.View
	TextView dialogContent;
	@lormetra.rs.injctr.View
	TextInputLayout dialogEditTextLayout;
	@lormetra.rs.injctr.View
	EditText dialogEditText;
	@lormetra.rs.injctr.View
	RelativeLayout extraLayout;
	@lormetra.rs.injctr.View
	CheckBox checkbox;

	@Inject
	Resources resources;
	@Inject
	Locale locale;
	@Inject
	Bus bus;
	@Inject
	DialogManager dialogManager;
	@Inject
	LayoutInflater layoutInflater;

	String watt;
	String weightImperial;
	String weightMetric;

	/**
	 * contentDialog may only be null in very special cases. eg: when the system restores this fragment while not
	 * containing the actual dialog anymore.
	 */
	public ContentDialog contentDialog;
	NumericDigitsKeyListener numericDigitsKeyListener;
	TacxTextWatcher tacxTextWatcher;
	/**
	 * Container handed to the content's setupTheDialog; setupTheDialog points it at extraLayout
	 * when the content brings its own layout.
	 */
	ViewGroup extraView;
	/**
	 * Set by openKeyboard or by showing the edit field, but read only at the end of
	 * setupTheDialog, so a change after setup has no effect on the window.
	 */
	boolean openKeyboard = false;
	View dialogView;

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		weightMetric = resources.getString(R.string.pref_weight_unit_metric);
		weightImperial = resources.getString(R.string.pref_weight_unit_imperial);
		watt = resources.getString(R.string.plot_watt_description);

		// Must be created after the unit strings above are loaded, because the watcher's pattern
		// field is compiled from them when the watcher is constructed.
		tacxTextWatcher = new TacxTextWatcher();
		numericDigitsKeyListener = new NumericDigitsKeyListener(locale);

		// Requires contentDialog to be set or restored before the view is created; a dialog
		// restored without it is being dismissed and is not set up.
		if (contentDialog != null)
		{
			setupTheDialog();
		}

		dialogView = view;
	}

	@Override
	public void onClick(final android.view.View v)
	{
		// Stays NEUTRAL if the view matches none of the three buttons; the dialog is dismissed
		// before any event is sent.
		DialogAnswerType dialogAnswerType = DialogAnswerType.NEUTRAL;
		dismiss();
		if (v.getId() == R.id.button_negative)
		{
			dialogAnswerType = DialogAnswerType.NEGATIVE;
			bus.post(new Cancel(contentDialog));
		}
		else if (v.getId() == R.id.button_neutral)
		{
			dialogAnswerType = DialogAnswerType.NEUTRAL;
			bus.post(new Ok(contentDialog));
		}
		else if (v.getId() == R.id.button_positive)
		{
			dialogAnswerType = DialogAnswerType.POSITIVE;
			// The positive button posts no bus event; instead the content gets the dialog's root
			// view to read its answer from.
			contentDialog.affirmDialog(dialogView);
		}
		// Sent on every click path, after the bus event or the affirm call.
		if (contentDialog instanceof UnifiedDialog)
			dialogManager.sendAnswerEvent(new DialogAnswerEvent(dialogAnswerType, ((UnifiedDialog) contentDialog).getDialogType()));
	}

	/**
	 * Links both ways by handing this fragment to the content; a null content throws
	 * NullPointerException on that back-link call.
	 */
	public void setContentDialog(final ContentDialog content)
	{
		contentDialog = content;
		contentDialog.setTacxDialog(this);
	}

	void setupTheDialog()
	{
		updateContent();

		// Visible buttons are tracked in the order negative, neutral, positive, and each newly
		// visible one shifts the earlier ones down the first/middle/last chain. Example: with only
		// negative and positive, middle = negative, last = positive and first = null.
		int activeButtons = 0;
		Button firstButton = null;
		Button middleButton = null;
		Button lastButton = null;

		if (!contentDialog.hasNegativeButton())
		{
			buttonNegative.setVisibility(android.view.View.GONE);
		}
		else
		{
			activeButtons++;
			lastButton = this.buttonNegative;
			buttonNegative.setOnClickListener(this);

		}
		if (!contentDialog.hasNeutralButton())
		{
			buttonNeutral.setVisibility(android.view.View.GONE);

		}
		else
		{
			activeButtons++;
			middleButton = lastButton;
			lastButton = this.buttonNeutral;
			buttonNeutral.setOnClickListener(this);
		}
		if (!contentDialog.hasPositiveButton())
		{
			buttonPositive.setVisibility(android.view.View.GONE);
		}
		else
		{
			activeButtons++;
			firstButton = middleButton;
			middleButton = lastButton;
			lastButton = this.buttonPositive;
			buttonPositive.setOnClickListener(this);
		}

		// Every visible button gets this padding on both sides, except the last one.
		final int sizeInSP = getResources().getDimensionPixelSize(R.dimen.dialog_button_padding);
		if (firstButton != null)
		{
			firstButton.setPadding(sizeInSP, firstButton.getPaddingTop(), sizeInSP, firstButton.getPaddingBottom());
		}
		if (middleButton != null)
		{
			middleButton.setPadding(sizeInSP, middleButton.getPaddingTop(), sizeInSP, middleButton.getPaddingBottom());
		}
		if (lastButton != null)
		{
			// the right-most visible button gets no right padding
			lastButton.setPadding(sizeInSP, lastButton.getPaddingTop(), 0, lastButton.getPaddingBottom());
		}

		getDialog().setCanceledOnTouchOutside(contentDialog.cancelsOnTouchOutside());

		// An edit field hides the neutral button even if the content asked for one, and it forces
		// the keyboard open.
		if (contentDialog.hasShowEditField())
		{
			// Only the DEFAULT filter limits typing to digits, minus and separators and checks the
			// text with the watcher.
			if (contentDialog.getEditTextFilterType() == EditTextFilterType.DEFAULT)
			{
				if (locale != null)
				{
					dialogEditText.setKeyListener(new NumericDigitsKeyListener(locale));
					dialogEditText.addTextChangedListener(tacxTextWatcher);
				}
			}
			dialogEditTextLayout.setVisibility(android.view.View.VISIBLE);
			buttonNeutral.setVisibility(android.view.View.GONE);
			openKeyboard = true;
			// Set after the watcher is attached, so a default value that does not match the
			// pattern is cleared to empty text.
			dialogEditText.setText(contentDialog.getDefaultValueText());
		}
		else
		{
			dialogEditTextLayout.setVisibility(android.view.View.GONE);
		}

		// A layout id of 0 means no extra layout; otherwise it is inflated into extraLayout, which
		// then becomes extraView.
		if (contentDialog.getDialogLayout() != 0)
		{
			extraLayout.setVisibility(android.view.View.VISIBLE);
			layoutInflater.inflate(contentDialog.getDialogLayout(), extraLayout, true);
			setExtraView(extraLayout);
		}
		else
		{
			extraLayout.setVisibility(android.view.View.GONE);
		}

		// Receives extraView as it stands: extraLayout if it was inflated above, otherwise null
		// unless setExtraView was called earlier.
		contentDialog.setupTheDialog(dialogEditText, extraView);

		if (contentDialog.isShowCheckbox())
		{
			checkbox.setVisibility(android.view.View.VISIBLE);
			checkbox.setChecked(contentDialog.isChecked());
		}
		else
		{
			checkbox.setVisibility(android.view.View.GONE);
		}

		// The content can also ask for the keyboard without an edit field; ADJUST_PAN pans the
		// window so the focused field stays visible.
		if (openKeyboard || contentDialog.isOpenKeyboard())
		{
			getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		}
	}

	public void updateContent()
	{
		Log.d("TacxDialog", "Updating content for " + contentDialog.getClass().getSimpleName());
		this.buttonNegative.setText(contentDialog.getNegativeText());
		this.buttonPositive.setText(contentDialog.getPositiveText());
		this.buttonNeutral.setText(contentDialog.getNeutralText());

		final String title = contentDialog.getTitleText();
		// The title is hidden for null or empty text, but the main text is hidden only for null,
		// so an empty main text leaves an empty, visible view.
		dialogTitle.setVisibility((title != null && title.length() > 0) ? android.view.View.VISIBLE : android.view.View.GONE);
		dialogTitle.setText(title);

		final String mainContent = contentDialog.getMainText();
		if (mainContent != null)
		{
			dialogContent.setVisibility(android.view.View.VISIBLE);
			dialogContent.setText(mainContent);
		}
		else
		{
			dialogContent.setVisibility(android.view.View.GONE);
		}
	}

	@Override
	public void onCancel(final DialogInterface dialog)
	{
		// A cancel by back press or outside touch is reported like the negative button: a Cancel
		// event and a NEGATIVE answer.
		bus.post(new Cancel(contentDialog));
		if (contentDialog instanceof UnifiedDialog)
		{
			dialogManager.sendAnswerEvent(new DialogAnswerEvent(DialogAnswerType.NEGATIVE, ((UnifiedDialog) contentDialog).getDialogType()));
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// contentDialog is null only for a restored dialog that has no content; register and
		// unregister are paired across resume and pause.
		if (contentDialog != null)
		{
			contentDialog.register();
		}
		// Stretches the dialog window to full width, with its height fitted to the content.
		final WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		getDialog().getWindow().setAttributes(params);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		if (contentDialog != null)
		{
			contentDialog.unregister();
		}
	}

	String getResourceText(@StringRes final int id)
	{
		return resources.getString(id);
	}

	public void setExtraView(final ViewGroup view)
	{
		extraView = view;
	}

	public ViewGroup getExtraView()
	{

		return extraView;
	}

	public void openKeyboard(final boolean openKeyboard)
	{
		this.openKeyboard = openKeyboard;
	}

	private class TacxTextWatcher implements TextWatcher
	{
		/**
		 * Accepts an optional minus, digits, an optional comma or dot with at most two decimals,
		 * then optional unit suffixes in the order imperial, metric, watt, each after one
		 * whitespace character. Example: -12.5 matches, but 12.345 does not.
		 */
		Pattern pattern = Pattern
			.compile("^-?\\d+[,.]?(\\d{1,2})?(\\s" + weightImperial + ")?(\\s" + weightMetric + ")?(\\s" + watt + ")?");
		String lastValidText;

		@Override
		public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
		{
		}

		@Override
		public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
		{
		}

		@Override
		public void afterTextChanged(final Editable s)
		{
			// Empty text is always allowed and does not change lastValidText.
			if (s.length() == 0)
			{
				return;
			}

			final Matcher matcher = pattern.matcher(s);
			if (matcher.matches())
			{
				lastValidText = s.toString();
			}
			else
			{
				// A non-matching edit is undone by restoring the last matching text, or empty text
				// if nothing has matched yet; the replace calls this method again with that text.
				if (!s.toString().equals(lastValidText))
				{
					if (lastValidText == null)
					{
						lastValidText = "";
					}
				}

				s.replace(0, s.length(), lastValidText);
			}
		}
	}

	private class NumericDigitsKeyListener extends DigitsKeyListener
	{
		char[] acceptedCharacters = null;

		public NumericDigitsKeyListener(final Locale locale)
		{
			acceptedCharacters = new char[] { '-', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '.', ',' };
		}

		@Override
		protected char[] getAcceptedChars()
		{
			return acceptedCharacters;
		}

		@Override
		public int getInputType()
		{
			// Asks for a numeric keyboard that also offers a decimal separator, in line with the
			// accepted characters above.
			return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
		}
	}

	/**
	 * Only DEFAULT gets a key listener and watcher in setupTheDialog; NONE and TIME leave the
	 * field unrestricted there.
	 */
	public enum EditTextFilterType
	{
		NONE,
		DEFAULT,
		TIME
	}
}
