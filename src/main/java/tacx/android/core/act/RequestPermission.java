/*
 * Asks the system for a set of runtime permissions carried by an AppPermission event, but only if
 * at least one of them is not granted yet. The activity comes from the event or, if absent, from
 * the current activity. hasPermission is the shared check also used by MainActionBarActivity
 * before reading data.
 */
package tacx.android.core.act;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.legacy.app.ActivityCompat;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import lormetra.rs.when.TypedAct;

import tacx.android.core.event.AppPermission;
import tacx.android.ui.base.BaseActionBarSectionActivity;
import tacx.android.ui.base.CurrentBaseActivityUtil;

@Singleton
public class RequestPermission extends TypedAct {

	@Inject CurrentBaseActivityUtil currentActivityUtil;

	public void act(AppPermission appPermission) {

		Activity currentActivity = appPermission.getActivity();

		if (currentActivity == null) {

			// Falls back to whatever activity is current; the permission check and request below
			// need a non-null activity.
			currentActivity = currentActivityUtil.getCurrentActivity();

		}
		int requestCode = 1;
		boolean isDenied = false;

		for (String permission: appPermission.getPermissions()) {

			// The OR accumulates over all permissions, so a single missing one triggers a request
			// for the whole list, including those already granted.
			isDenied |= !RequestPermission.hasPermission(permission, currentActivity);

		}

		if (isDenied) {

			if (currentActivity instanceof BaseActionBarSectionActivity) {
				requestCode = 1;
			}

			// The request code is 1 in every case; the result arrives in the activity's
			// onRequestPermissionsResult.
			ActivityCompat.requestPermissions(currentActivity, appPermission.getPermissions(),
					requestCode);

		}
	}

	public static boolean hasPermission(String permission, Activity currentActivity) {

		if (ContextCompat.checkSelfPermission(currentActivity,
				permission) == PackageManager.PERMISSION_GRANTED) {

			return true;

		}
		else {

			return false;

		}
	}
}
