/*
 * A singleton that listens on the Otto bus for Cancel events and forwards the cancelled dialog to
 * eventForThing. Unlike the affirm path, it does not pass the event itself.
 */
package tacx.android.core.condition.dialog;

import com.google.inject.Inject;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import lormetra.rs.when.BasePushCondition;

import javax.inject.Singleton;

import tacx.android.core.data.dialog.UnifiedDialog;
import tacx.android.core.event.dialog.Cancel;

@Singleton
public class CancelDialog extends BasePushCondition
{

	@Inject
	public CancelDialog(Bus bus)
	{
		bus.register(this);
	}

	@Subscribe
	public void onCancel(Cancel e)
	{
		// A UnifiedDialog is keyed by its dialog type, and any other dialog by the object itself.
		if (e.dialog instanceof UnifiedDialog)
		{
			eventForThing(((UnifiedDialog)e.dialog).getDialogType());
		}
		else
		{
			eventForThing(e.dialog);
		}
	}

}
