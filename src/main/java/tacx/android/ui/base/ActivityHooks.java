/*
 * Fans each activity callback out to every registered ActivityHook in the order the hooks were
 * added; being an ActivityHook itself, it lets activities call one object.
 */
package tacx.android.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;

import androidx.fragment.app.Fragment;

import com.google.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class ActivityHooks implements ActivityHook {
	List<ActivityHook> hooks = new ArrayList<ActivityHook>();

	public void add(ActivityHook hook) {
		// Duplicates are judged by equals, so adding the same hook twice keeps one entry and that
		// hook runs once per callback.
		if (hooks.contains(hook)) {
			return;
		}
		hooks.add(hook);
	}

	@Override
	public void onCreate(Activity activity) {
		// Iterates the ArrayList directly, so calling add from inside a hook during dispatch would
		// throw ConcurrentModificationException.
		for (ActivityHook hook : hooks) {
			hook.onCreate(activity);
		}
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		for (ActivityHook hook : hooks) {
			hook.onActivityResult(activity, requestCode, resultCode, data);
		}
	}

	@Override
	public void onCreateOptionsMenu(Activity activity, Fragment fragment, Menu menu, MenuInflater inflater) {
		for (ActivityHook hook : hooks) {
			hook.onCreateOptionsMenu(activity, fragment, menu, inflater);
		}
	}
}
