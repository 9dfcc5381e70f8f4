/*
 * Dialog fragment base that sets things up in a fixed order. Members are injected on attach, the
 * layout found by InjctrUtil is inflated in onCreateView, @View fields are bound in onViewCreated,
 * and EventHelper is told about resume and pause. Subclasses that override these methods must call
 * super to keep that order.
 */
package tacx.android.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import lormetra.rs.injctr.InjctrUtil;
import lormetra.rs.when.robo.EventHelper;

import javax.inject.Inject;

import roboguice.RoboGuice;

/**
 * A dialog fragment whose members RoboGuice injects on attach and whose untitled dialog shows its
 * layout (see lormetra.rs.injctr.Layout, prefix "dialog"), with the @View fields set before
 * onViewCreated's subclass code.
 */
public class BaseDialogFragment extends DialogFragment {

	@Inject
	EventHelper eventHelper;

	@Inject
	InjctrUtil injctrUtil;

	@Override
	public void onAttach(Context context) {
		// Injection happens before super.onAttach, so eventHelper and injctrUtil are set before
		// onCreate or onCreateView. Views are skipped because none exist yet.
		RoboGuice.getInjector(context).injectMembersWithoutViews(this);
		super.onAttach(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int layout = injctrUtil.getLayout(this, "dialog");
		// A layout id of 0 means none was found for the class, so the dialog gets no content view.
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
}
