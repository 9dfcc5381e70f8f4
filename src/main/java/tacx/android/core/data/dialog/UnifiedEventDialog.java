/*
 * Fills a ContentDialog at construction from an assisted DialogEvent. The title and message are
 * copied directly, and each answer type's text is looked up in the event's options dictionary.
 */
package tacx.android.core.data.dialog;

import com.google.inject.assistedinject.Assisted;
import com.squareup.otto.Bus;

import java.util.Dictionary;

import javax.inject.Inject;

import tacx.android.core.ContentDialog;
import tacx.unified.communication.dialogs.DialogAnswerType;
import tacx.unified.communication.dialogs.DialogEvent;

/**
 * Dialog whose title, message and buttons come from a DialogEvent. Only the buttons the event
 * names are shown; a button without text keeps the default label.
 */
public class UnifiedEventDialog extends ContentDialog
{
	@Inject
	public UnifiedEventDialog(Bus bus, @Assisted DialogEvent dialogEvent)
	{
		super(bus);

		// The options must not be null. An answer type that is absent from them gives null.
		Dictionary<DialogAnswerType, String> options = dialogEvent.getOptions();
		setTitleText(dialogEvent.getTitle());
		setMainText(dialogEvent.getMessage());
		setPositiveText(options.get(DialogAnswerType.POSITIVE));
		setNegativeText(options.get(DialogAnswerType.NEGATIVE));
		setNeutralText(options.get(DialogAnswerType.NEUTRAL));
		// Visibility uses the same lookup, so an option present in the dictionary shows its button
		// and an absent one hides it.
		showPositiveButton(options.get(DialogAnswerType.POSITIVE) != null);
		showNegativeButton(options.get(DialogAnswerType.NEGATIVE) != null);
		showNeutralButton(options.get(DialogAnswerType.NEUTRAL) != null);
	}
}
