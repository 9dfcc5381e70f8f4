/*
 * Shows a snackbar with text or a number in a CoordinatorLayout of the current activity, with a
 * duration given in seconds or by a sentinel. The shorter overloads fill in defaults and all end
 * in the four-argument act. Nothing happens when there is no current activity or the layout id is
 * not found.
 */
package tacx.android.core.act;

import android.app.Activity;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.inject.Inject;

import lormetra.rs.when.robo.OnUiThread;
import lormetra.rs.when.robo.act.AndroidTypedAct;

import javax.inject.Singleton;

import tacx.android.ui.base.CurrentBaseActivityUtil;

@Singleton
public class MakeSnackBar extends AndroidTypedAct {

	@Inject private CurrentBaseActivityUtil currentActivityUtil;

	@OnUiThread
	public void act(String text, Integer coordinatorLayoutId) {
		// Without a time, HIDE_INFO_TEXT is used as the duration value.
		act(Integer.valueOf(HIDE_INFO_TEXT), text, coordinatorLayoutId);
	}

	@OnUiThread
	public void act(Integer value, Integer coordinatorLayoutId) {
		act(Integer.valueOf(HIDE_INFO_TEXT), value, coordinatorLayoutId);
	}

	@OnUiThread
	public void act(Integer time, Integer value, Integer coordinatorLayoutId) {
		// Numbers are shown as their decimal text, so 42 displays "42".
		act (time, "" + value, coordinatorLayoutId);
	}

	/**
	 * Time sentinels; any positive time is a duration in seconds.
	 */
	public static final int SHOW_INFO_TEXT_UNLIMITED = -2;
	public static final int HIDE_INFO_TEXT = -1;

	@OnUiThread
	public void act(Integer time, String value, Integer coordinatorLayoutId) {

		Activity currentActivity = currentActivityUtil.getCurrentActivity();
		if (currentActivity != null)
		{
			CoordinatorLayout layout = currentActivity.findViewById(coordinatorLayoutId);
			if (layout != null)  {
				// Seconds become milliseconds, so a time of 3 gives a 3000 ms snackbar; time must
				// not be null, since it is unboxed for these comparisons.
				if (time > 0) {
					Snackbar snackbar = Snackbar.make(layout, value, time * 1000);
					snackbar.show();
				}
				else if (time == HIDE_INFO_TEXT || time == 0) {
					Snackbar snackbar = Snackbar.make(layout, value, time * 1000);
					snackbar.show();
				}
				else if (time == SHOW_INFO_TEXT_UNLIMITED) {
					Snackbar snackbar = Snackbar.make(layout, value, BaseTransientBottomBar.LENGTH_INDEFINITE);
					snackbar.show();
				}
				else {
					Snackbar snackbar = Snackbar.make(layout, value, BaseTransientBottomBar.LENGTH_INDEFINITE);
					snackbar.dismiss();
				}
			}
		}
	}
}
