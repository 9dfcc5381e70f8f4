/*
 * Callback contract for code that runs at three lifecycle points. Implementations get the activity
 * itself, plus the request code, result code and data, or the fragment, menu and inflater being
 * built.
 */
package tacx.android.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;

import androidx.fragment.app.Fragment;

/**
 * Code that runs at these points of every activity (and of every fragment's options menu), added
 * to ActivityHooks.
 */
public interface ActivityHook {
	void onCreate(Activity activity);

	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	void onCreateOptionsMenu(Activity activity, Fragment fragment, Menu menu, MenuInflater inflater);
}
