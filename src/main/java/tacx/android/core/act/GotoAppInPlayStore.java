/*
 * Sends the user to this app's store listing from the currently resumed activity. It tries the
 * store app's scheme first and falls back to the web listing.
 */
package tacx.android.core.act;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import lormetra.rs.when.GeneralAct;

import javax.inject.Inject;

import tacx.android.ui.base.CurrentBaseActivityUtil;

/**
 * Opens this app's page in the Play Store app, or in the browser when there is no store app.
 * Nothing happens while no activity is resumed.
 */
public class GotoAppInPlayStore extends GeneralAct {
	@Inject CurrentBaseActivityUtil currentBaseActivityUtil;

	@Override
	public void act() {
		Activity activity = currentBaseActivityUtil.getCurrentActivity();
		// Without a resumed activity there is nothing to start an intent from.
		if (activity == null) {
			return;
		}
		String appPackageName = activity.getPackageName();
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
		} catch (ActivityNotFoundException e) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
		}
	}
}
