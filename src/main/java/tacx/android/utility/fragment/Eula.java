/*
 * Starts the legal gateway screen for the app EULA as soon as this fragment's view is created. A
 * progress bar is shown until the fragment stops, and onStop hides it.
 */
package tacx.android.utility.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.garmin.android.lib.legal.LegalDocumentEnum;
import com.garmin.android.lib.legal.LegalGatewayActivity;

import lormetra.rs.injctr.Layout;
import lormetra.rs.injctr.View;

import javax.inject.Inject;

import tacx.android.ui.base.BaseFragment;
import tacx.android.utility.R;

@Layout(R.layout.fragment_eula)
public class Eula extends BaseFragment {

	/**
	 * Request code passed to the legal gateway; its result is matched by this value.
	 */
	private static final int LEGAL_ACTIVITY_REQUEST_CODE = 1;

	@View
	ProgressBar showEulaProgress;

	@Inject
	Resources resources;

	@Override
	public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		showVDOEULA();
	}

	private void showVDOEULA()
	{
		// The hosting activity, not this fragment, is passed as the starter. The app name shown to
		// the legal screen comes from the injected Resources.
		LegalGatewayActivity.Companion.startForResult(
				getActivity(),
				resources.getString(R.string.app_name_utility),
				LEGAL_ACTIVITY_REQUEST_CODE,
				LegalDocumentEnum.APP_EULA,
				true,
				false);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Hides the progress bar, leaving its space in the layout, so it is not still spinning
		// when the user returns.
		showEulaProgress.setVisibility(android.view.View.INVISIBLE);
	}
}
