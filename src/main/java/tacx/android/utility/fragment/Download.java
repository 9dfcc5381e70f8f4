/*
 * Shows firmware download progress in a fragment whose views are injected from fragment_download,
 * and updates them from events it subscribes to. A FirmwareDownloadDialogEvent picks one of three
 * view layouts, sets the status text and can close the host activity. A FinishDownloadActivity
 * event closes the host activity directly.
 */
package tacx.android.utility.fragment;

import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import lormetra.rs.injctr.Layout;
import lormetra.rs.injctr.View;

import tacx.android.ui.base.BaseFragment;
import tacx.android.utility.R;
import tacx.android.utility.event.FinishDownloadActivity;
import tacx.unified.event.FirmwareDownloadDialogEvent;

@Layout(R.layout.fragment_download)
public class Download extends BaseFragment {

	@View
	Button buttonSkip;

	@View
	TextView progressText;

	@View
	ProgressBar progressbar;

	@View
	TextView statusText;

	@Subscribe
	public void onFinishDownloadActivity(FinishDownloadActivity event) {
		getActivity().finish();
	}

	@Subscribe
	public void onFirmwareDownloadDialogEvent(FirmwareDownloadDialogEvent event) {
		if(event.isShowProgress()) {
			// A total of zero means the count is not known yet. An indeterminate bar is shown with
			// the skip button. The skip button is hidden once a real count arrives.
			if (event.getTotalDownloads() == 0) {
				progressText.setVisibility(android.view.View.GONE);
				progressbar.setVisibility(android.view.View.VISIBLE);
				buttonSkip.setVisibility(android.view.View.VISIBLE);
				progressbar.setIndeterminate(true);
			} else {
				// Example: 3 downloaded of 5 gives a bar with max 5 and progress 3, and the text
				// "3/5". Max is set before progress so the value is not clamped to an older max.
				progressbar.setIndeterminate(false);
				progressbar.setMax(event.getTotalDownloads());
				progressbar.setProgress(event.getDownloaded());
				progressText.setVisibility(android.view.View.VISIBLE);
				progressbar.setVisibility(android.view.View.VISIBLE);
				buttonSkip.setVisibility(android.view.View.GONE);
				progressText.setText(event.getDownloaded() + "/" + event.getTotalDownloads());
			}
		} else {
			progressText.setVisibility(android.view.View.GONE);
			progressbar.setVisibility(android.view.View.GONE);
			buttonSkip.setVisibility(android.view.View.VISIBLE);
		}
		// The status text is set in all three branches, including when progress is hidden.
		statusText.setText(event.getText());

		// Finishing comes after the views are updated, so the last status text is set even when
		// the dialog closes.
		if(event.isCloseDialog()) {
			getActivity().finish();
		}
	}
}
