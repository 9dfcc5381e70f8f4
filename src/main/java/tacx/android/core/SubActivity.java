/*
 * A host activity set up for stacked navigation: it has an up arrow and a back stack, and it shows
 * no section until one is supplied.
 */
package tacx.android.core;

import lormetra.rs.injctr.Layout;

import tacx.android.core.data.menu.SectionComponent;
import tacx.android.ui.base.BaseActionBarSectionActivity;

/**
 * Shows the sections that open on top of the main activity (e.g. the firmware download). It has
 * no section of its own: the section it shows comes from ChangeSection when it resumes. Up and
 * back pop its sections, and leave it after the last one.
 */
@Layout
public class SubActivity extends BaseActionBarSectionActivity {

	@Override
	protected SectionComponent getInitialSection() {
		// Null means nothing is shown until ChangeSection supplies a section.
		return null;
	}

	@Override
	protected boolean displayHomeAsUp() {
		return true;
	}

	@Override
	protected boolean hasBackStack() {
		return true;
	}

	@Override
	public boolean onSupportNavigateUp() {
		// Returning true marks up as handled, so the default navigation to a parent activity never
		// runs.
		popBackStack();
		return true;
	}
}
