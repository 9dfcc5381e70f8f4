/*
 * A content dialog built from a DialogType. The constructor stores the type and shows only the
 * buttons whose answer types appear among its options. Each text getter prefers the type's own
 * non-empty option text, title or message, and otherwise falls back to the ContentDialog default.
 * getDialogType lets bus listeners key events by type.
 */
package tacx.android.core.data.dialog;

import com.google.inject.assistedinject.Assisted;
import com.squareup.otto.Bus;

import java.util.Dictionary;
import java.util.Enumeration;

import javax.inject.Inject;

import tacx.android.core.ContentDialog;
import tacx.unified.communication.dialogs.DialogAnswerType;
import tacx.unified.communication.dialogs.DialogType;

public class UnifiedDialog extends ContentDialog
{
	private final DialogType dialogType;

	@Inject
	public UnifiedDialog(Bus bus, @Assisted DialogType dialogType)
	{
		super(bus);

		this.dialogType = dialogType;

		// Button visibility is set once, here. The type's options must be non-null, because their
		// keys are enumerated directly.
		setupTheButtons(dialogType.getOptions());

	}

	protected void setupTheButtons(Dictionary<DialogAnswerType, String> options)
	{

		boolean positiveButton = false;
		boolean negativeButton = false;
		boolean neutralButton = false;

		Enumeration<DialogAnswerType> optionKeys = options.keys();

		while (optionKeys.hasMoreElements())
		{
			DialogAnswerType nextKey = optionKeys.nextElement();
			// Any key other than POSITIVE or NEGATIVE turns on the neutral button. For example,
			// options {POSITIVE:"OK", NEUTRAL:"Later"} show the positive and neutral buttons and
			// hide the negative one.
			switch (nextKey)
			{
				case POSITIVE:
					positiveButton = true;
					break;
				case NEGATIVE:
					negativeButton = true;
					break;
				default:
					neutralButton = true;
					break;
			}
		}

		showPositiveButton(positiveButton);
		showNegativeButton(negativeButton);
		showNeutralButton(neutralButton);
	}

	public DialogType getDialogType()
	{
		return dialogType;
	}

	@Override
	public String getNegativeText()
	{
		String negativeText = getOptionsText(DialogAnswerType.NEGATIVE);
		// An empty result means no option text exists for this answer, so the superclass text is
		// used instead.
		if (negativeText.length() > 0)
		{
			return negativeText;
		}
		return super.getNegativeText();
	}

	@Override
	public String getPositiveText()
	{
		String positiveText = getOptionsText(DialogAnswerType.POSITIVE);
		if (positiveText.length() > 0)
		{
			return positiveText;
		}
		return super.getPositiveText();
	}

	@Override
	public String getNeutralText()
	{
		String neutralText = getOptionsText(DialogAnswerType.NEUTRAL);
		if (neutralText.length() > 0)
		{
			return neutralText;
		}
		return super.getNeutralText();
	}

	@Override
	public String getTitleText()
	{
		if (dialogType.getTitle() != null && dialogType.getTitle().length() > 0)
		{
			return dialogType.getTitle();
		}
		return super.getTitleText();
	}

	@Override
	public String getMainText()
	{
		if (dialogType.getMessage() != null && dialogType.getMessage().length() > 0)
		{
			return dialogType.getMessage();
		}
		return super.getMainText();
	}

	private String getOptionsText(DialogAnswerType answerType)
	{
		Dictionary<DialogAnswerType, String> options = dialogType.getOptions();
		if (options != null && options.get(answerType) != null)
		{
			return options.get(answerType);
		}
		// Callers test the length of the result, so a missing option, or missing options, must
		// yield an empty string rather than null.
		return "";
	}
}
