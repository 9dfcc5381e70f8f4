/*
 * Base for toolbar activities that route lifecycle, key, click and menu events into the injected
 * EventHelper, LifecycleManager and ActivityHooks. onCreate builds a DialogBuilder and a
 * PopupBuilder. These are registered on the Otto bus only between onResume and onPause, so Pop and
 * Popup events reach them only while the activity is in the foreground. Subclasses decide whether
 * the toolbar shows the up arrow and whether back closes the activity.
 */
package tacx.android.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import lormetra.rs.injctr.View;
import lormetra.rs.injctr.base.RoboInjctrActionBarActivity;
import lormetra.rs.when.robo.EventHelper;
import lormetra.rs.when.robo.act.event.InvalidateMenus;
import lormetra.rs.workingon.WorkingOn;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

import tacx.android.core.ContentDialog;
import tacx.android.core.event.Popup;
import tacx.android.core.event.dialog.Pop;
import tacx.android.core.fragment.RetainedDialog;
import tacx.android.core.fragment.TacxDialog;
import tacx.android.core.util.LifecycleManager;

public abstract class BaseActionBarActivity extends RoboInjctrActionBarActivity {

	@Inject
	Bus bus;

	@Inject
	EventHelper eventHelper;

	@Inject
	LifecycleManager lifecycleManager;

	@Inject
	ActivityHooks activityHooks;

	@View
	protected Toolbar tacxToolbar;

	@View
	protected TextView tacxToolbarTitle;

	DialogBuilder dialogBuilder;
	PopupBuilder popupBuilder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The configuration is loaded before super.onCreate, and the injected eventHelper and
		// lifecycleManager are used right after it returns.
		WorkingOn.loadConfigurationIfNeeded();

		super.onCreate(savedInstanceState);

		eventHelper.onCreate(this);
		lifecycleManager.onCreate(this);

		// tacxToolbar is installed as the support action bar only when the up arrow is wanted; for
		// other subclasses this method leaves the action bar alone.
		if (displayHomeAsUp()) {
			setSupportActionBar(tacxToolbar);
			//noinspection ConstantConditions
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		activityHooks.onCreate(this);

		// Subclasses can override getDialogBuilder to return their own DialogBuilder subclass.
		dialogBuilder = getDialogBuilder();
		popupBuilder = new PopupBuilder(this, eventHelper);
	}

	protected abstract boolean displayHomeAsUp();

	protected abstract boolean hasBackStack();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		activityHooks.onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		eventHelper.onKeyUp(this, keyCode, event);

		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Each register here is paired with an unregister in onPause, and InvalidateMenus is sent
		// on every resume so menus are invalidated each time the activity comes back.
		bus.register(dialogBuilder);
		bus.register(popupBuilder);
		eventHelper.onResume(this);
		eventHelper.onInvalidateMenus(new InvalidateMenus());

		lifecycleManager.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		eventHelper.onPause(this);
		bus.unregister(dialogBuilder);
		bus.unregister(popupBuilder);

		lifecycleManager.onPause(this);
	}

	public void onClick(android.view.View v) {
		eventHelper.onClick(v, this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		eventHelper.onMenuItemSelected(item, this);
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		eventHelper.optionsMenuCreated(menu);

		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * super.onBackPressed is not called. Back acts only when hasBackStack returns true, and then
	 * goes through handleBackStack, which finishes the activity unless a subclass overrides it.
	 */
	@Override
	public void onBackPressed() {
		popBackStack();
	}

	public void popBackStack() {
		if (hasBackStack()) {
			handleBackStack();
		}
	}

	public void handleBackStack() {
		finish();
	}

	/**
	 * A title of 0 means no resource and is ignored. When a separate title TextView exists, the
	 * action bar's own title is hidden and the text goes to that view; otherwise the title is set
	 * on the toolbar.
	 */
	protected void setTitleBar(int title) {
		if (tacxToolbar != null && title != 0) {
			if (tacxToolbarTitle != null) {
				//noinspection ConstantConditions
				getSupportActionBar().setDisplayShowTitleEnabled(false);
				tacxToolbarTitle.setText(title);
			} else {
				tacxToolbar.setTitle(title);
			}

		}
	}

	protected DialogBuilder getDialogBuilder() {
		return new DialogBuilder(getSupportFragmentManager());
	}

	/**
	 * Otto subscriber that shows each posted Pop by wrapping its ContentDialog in a new
	 * RetainedDialog and showing it under DIALOG_TAG with the activity's fragment manager.
	 */
	protected static class DialogBuilder {

		protected static final String DIALOG_TAG = "TacxDialogFragment";
		protected final FragmentManager mFragmentManager;

		protected DialogBuilder(final FragmentManager fragmentManager) {

			mFragmentManager = fragmentManager;
		}

		@Subscribe
		public void showDialog(final Pop popDialog) {
			final ContentDialog contentDialog = popDialog.dialog;
			final TacxDialog tacxDialog = new RetainedDialog();

			tacxDialog.setContentDialog(contentDialog);
			tacxDialog.show(mFragmentManager, DIALOG_TAG);
		}
	}

	private static class PopupBuilder {
		/**
		 * Weak so the bus-registered builder does not keep the activity alive; once the activity
		 * has been collected, showPopup does nothing.
		 */
		private final WeakReference<android.app.Activity> mActivity;
		private final EventHelper mEventHelper;

		PopupBuilder(final Activity activity, EventHelper eventHelper) {
			mActivity = new WeakReference<Activity>(activity);
			mEventHelper = eventHelper;
		}

		@Subscribe
		public void showPopup(final Popup popup) {

			final Activity activity = mActivity.get();

			if (activity != null) {
				final PopupMenu menu = new PopupMenu(activity.getApplicationContext(), popup.view);
				menu.inflate(popup.menu);

				menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						// Clicks go through the same EventHelper as options menu items, with the
						// anchor view added; returning true marks the click as handled.
						mEventHelper.onMenuItemSelected(item, activity, popup.view);
						return true;
					}
				});

				// show the menu.
				menu.show();
			}
		}
	}
}
