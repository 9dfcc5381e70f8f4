/*
 * Forwards a back-stack pop to the current activity when it is a BaseActionBarActivity; any other
 * activity, or none, leaves nothing to do.
 */
package tacx.android.core.act;

import android.app.Activity;

import com.google.inject.Inject;

import lormetra.rs.when.GeneralAct;

import tacx.android.ui.base.BaseActionBarActivity;
import tacx.android.ui.base.CurrentBaseActivityUtil;

public class PopBackStack extends GeneralAct {

	@Inject CurrentBaseActivityUtil currentActivityUtil;

	@Override
	public void act() {

		Activity currentActivity = currentActivityUtil.getCurrentActivity();

		if (currentActivity != null && currentActivity instanceof BaseActionBarActivity) {

			((BaseActionBarActivity)currentActivity).popBackStack();

		}
	}
}
