/*
 * A singleton that registers itself as a show delegate with the DialogManager when injected. It
 * turns each request to show a dialog, whether by type or by event, into a push-condition event
 * raised on the Android main thread.
 */
package tacx.android.core.condition.unified;

import android.os.Handler;
import android.os.Looper;

import lormetra.rs.when.BasePushCondition;

import javax.inject.Inject;
import javax.inject.Singleton;

import tacx.unified.communication.dialogs.DialogEvent;
import tacx.unified.communication.dialogs.DialogManager;
import tacx.unified.communication.dialogs.DialogShowDelegate;
import tacx.unified.communication.dialogs.DialogType;

@Singleton
public class UnifiedDialogRequested extends BasePushCondition implements DialogShowDelegate
{
	Handler handler = null;

	@Inject
	public void setDialogManager(DialogManager dialogManager)
	{
		dialogManager.addShowDelegate(this);
	}

	@Override
	public void showDialog(DialogType dialogType)
	{
		eventOnMainThread(dialogType);
	}

	@Override
	public void showDialog(DialogEvent dialogEvent)
	{
		eventOnMainThread(dialogEvent);
	}

	public void eventOnMainThread(final Object... results)
	{
		// Off the main thread, the event is posted to a main-looper Handler that is created on
		// first use. On the main thread, the event fires at once.
		if (Looper.myLooper() != Looper.getMainLooper())
		{
			if (handler == null)
			{
				handler = new Handler(Looper.getMainLooper());
			}
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					UnifiedDialogRequested.super.event(results);
				}
			});
		}
		else
		{
			super.event(results);
		}

	}
}
