/*
 * Fragment that writes the change notes from each FirmwareChangesEvent into its text view. As a
 * BaseFragment, it receives these events only while resumed, after its views are bound.
 */
package tacx.android.utility.fragment;

import android.widget.TextView;

import com.squareup.otto.Subscribe;

import lormetra.rs.injctr.Layout;
import lormetra.rs.injctr.View;

import tacx.android.ui.base.BaseFragment;
import tacx.unified.event.FirmwareChangesEvent;

/**
 * "What's new": the change notes of the firmware available for the brake.
 */
@Layout
public class Changes extends BaseFragment {

	@View
	TextView changes;

	@Subscribe
	public void firmwareChanges(FirmwareChangesEvent event) {
		changes.setText(event.changes);
	}
}
