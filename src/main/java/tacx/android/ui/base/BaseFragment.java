/*
 * Fragment base that uses the same injection, layout and view-binding order as BaseDialogFragment.
 * It also passes every options menu it builds to ActivityHooks. Small helpers tint or enable
 * several views in one call, and onRefresh starts a refresh for an action through the bus.
 */
package tacx.android.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.squareup.otto.Bus;

import lormetra.rs.injctr.InjctrUtil;
import lormetra.rs.when.robo.EventHelper;
import lormetra.rs.when.robo.condition.event.Refresh;

import javax.inject.Inject;

import roboguice.RoboGuice;

/**
 * A fragment whose members RoboGuice injects on attach, whose view is its layout (see
 * lormetra.rs.injctr.Layout, prefix "fragment") with the @View fields set before
 * onViewCreated's subclass code, and which is registered on the bus while resumed.
 */
public class BaseFragment extends Fragment {

	@Inject
	ActivityHooks activityHooks;

	@Inject
	EventHelper eventHelper;

	@Inject
	InjctrUtil injctrUtil;

	@Inject
	Bus bus;

	@Override
	public void onAttach(Context context) {
		// Members are injected before super.onAttach, so all four fields are set before onCreate,
		// onCreateView or the menu callbacks run.
		RoboGuice.getInjector(context).injectMembersWithoutViews(this);
		super.onAttach(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int layout = injctrUtil.getLayout(this, "fragment");
		// A layout id of 0 means no layout was found for the class, so the fragment has no view.
		return layout == 0 ? null : inflater.inflate(layout, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		injctrUtil.injctrViews(this, view);
	}

	@Override
	public void onResume() {
		super.onResume();
		eventHelper.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		eventHelper.onPause(this);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// This runs after the fragment's own menu items are added, so hooks see and can extend the
		// full menu.
		activityHooks.onCreateOptionsMenu(getActivity(), this, menu, inflater);
	}

	/**
	 * Applies the same color filter to every image view given; an empty varargs does nothing.
	 */
	protected void setColorFilter(int color, ImageView... imageViews) {
		for (ImageView imageView : imageViews) {
			imageView.setColorFilter(color);
		}
	}

	/**
	 * Sets one enabled state on every view given; a null element would throw in the loop.
	 */
	protected void setEnabled(boolean enabled, View... views) {
		for (View view : views) {
			view.setEnabled(enabled);
		}
	}

	/**
	 * Shows the layout refreshing and makes SwipeRefreshed met for the action, as a swipe on a
	 * layout set up with EventHelper.setOnRefreshListenerForAction does.
	 */
	protected void onRefresh(SwipeRefreshLayout swipeRefreshLayout, Object action) {
		// The spinner is turned on before posting, because Otto delivers synchronously and a
		// handler may already turn it off during post.
		swipeRefreshLayout.setRefreshing(true);
		bus.post(new Refresh(action));
	}
}
