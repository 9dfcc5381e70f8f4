/*
 * Drives the firmware update screen from firmware manager state events on the bus. Each state
 * shows or hides the buttons, version panel, subtitle, status line and progress bar. The last
 * state event is kept, so onResume can reapply it with fresh version text. The version labels are
 * refreshed from FirmwareVersions on resume, on every VersionEvent and after each handled state.
 * Progress and status text come from their own events.
 */
package tacx.android.utility.fragment;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.inject.Inject;
import com.squareup.otto.Subscribe;

import lormetra.rs.injctr.Layout;
import lormetra.rs.injctr.View;

import tacx.android.ui.base.BaseFragment;
import tacx.android.utility.data.FirmwareVersions;
import tacx.unified.event.FirmwareManagerStateEvent;
import tacx.unified.event.FirmwareUpdateProgressEvent;
import tacx.unified.event.FirmwareUpdateStateEvent;
import tacx.unified.event.VersionEvent;

@Layout
public class Update extends BaseFragment {
	public static final String TAG = "update_firmware_fragment";

	@View
	Button cancel;

	@View
	ViewGroup versions;

	@View
	Button checkUpdate;

	@View
	Button update;

	@View
	Button whatNew;

	@View
	TextView currentVersion;

	@View
	TextView latestVersion;

	@View
	TextView subtitle;

	@View
	ProgressBar progress;

	@View
	TextView status;

	@Inject
	FirmwareVersions firmwareVersions;

	/**
	 * Last state received, or null before any arrives; onResume replays it.
	 */
	FirmwareManagerStateEvent lastUpdateStatus;

	@Override
	public void onResume() {
		super.onResume();
		updateVersions();
		// Reapplies the saved state through the same handler, which stores it again.
		firmwareUpdateStatus(lastUpdateStatus);
	}

	@Subscribe
	public void versionUpdate(VersionEvent vme) {
		updateVersions();
	}

	void updateVersions() {
		latestVersion.setText(firmwareVersions.getLatestVersionsText());
		currentVersion.setText(firmwareVersions.getCurrentVersionsText());
	}

	@Subscribe
	public void firmwareUpdateStatus(FirmwareManagerStateEvent updateStatus) {
		// Stored before the null check, so a null event also replaces the saved one. On a first
		// resume with nothing saved, the method returns without touching any view.
		lastUpdateStatus = updateStatus;

		if (updateStatus == null || updateStatus.firmwareManagerState == null) {
			return;
		}

		switch (updateStatus.firmwareManagerState) {
			// Both discovery states hide every control and the versions panel, leaving only the
			// subtitle with the state's text.
			case DISCOVERED:   // Same as DISCOVERING
			case DISCOVERING:
				progress.setVisibility(android.view.View.GONE);
				status.setVisibility(android.view.View.GONE);
				update.setVisibility(android.view.View.GONE);
				cancel.setVisibility(android.view.View.GONE);
				whatNew.setVisibility(android.view.View.GONE);
				checkUpdate.setVisibility(android.view.View.GONE);
				versions.setVisibility(android.view.View.GONE);
				subtitle.setText(updateStatus.firmwareManagerState.getText());
				subtitle.setVisibility(android.view.View.VISIBLE);
				break;
			case UP_TO_DATE:
				progress.setVisibility(android.view.View.GONE);
				status.setVisibility(android.view.View.GONE);
				update.setVisibility(android.view.View.GONE);
				cancel.setVisibility(android.view.View.GONE);
				whatNew.setVisibility(android.view.View.GONE);
				checkUpdate.setVisibility(android.view.View.VISIBLE);
				versions.setVisibility(android.view.View.VISIBLE);
				subtitle.setText(updateStatus.firmwareManagerState.getText());
				subtitle.setVisibility(android.view.View.VISIBLE);
				break;
			// Only these two states show the update and what's new buttons. The subtitle text
			// changes, but its visibility is left as the previous state set it.
			case UPDATE_AVAILABLE: // Same as STUCK_IN_DFU
			case STUCK_IN_DFU:
				progress.setVisibility(android.view.View.GONE);
				status.setVisibility(android.view.View.GONE);
				update.setVisibility(android.view.View.VISIBLE);
				cancel.setVisibility(android.view.View.GONE);
				whatNew.setVisibility(android.view.View.VISIBLE);
				// Check update is offered here only in developer mode, as a way to re-check when
				// an update is already known.
				if (updateStatus.developerMode) {
					checkUpdate.setVisibility(android.view.View.VISIBLE);
				} else {
					checkUpdate.setVisibility(android.view.View.GONE);
				}
				versions.setVisibility(android.view.View.VISIBLE);
				subtitle.setText(updateStatus.firmwareManagerState.getText());
				break;
			// While updating, only progress, status and cancel are visible, and the subtitle is
			// hidden.
			case STARTED:
				progress.setVisibility(android.view.View.VISIBLE);
				status.setVisibility(android.view.View.VISIBLE);
				update.setVisibility(android.view.View.GONE);
				cancel.setVisibility(android.view.View.VISIBLE);
				versions.setVisibility(android.view.View.GONE);
				subtitle.setVisibility(android.view.View.GONE);
				whatNew.setVisibility(android.view.View.GONE);
				checkUpdate.setVisibility(android.view.View.GONE);
				break;
			case COMPLETED:
				progress.setVisibility(android.view.View.GONE);
				status.setVisibility(android.view.View.GONE);
				update.setVisibility(android.view.View.GONE);
				cancel.setVisibility(android.view.View.GONE);
				whatNew.setVisibility(android.view.View.GONE);
				checkUpdate.setVisibility(android.view.View.GONE);
				versions.setVisibility(android.view.View.VISIBLE);
				subtitle.setVisibility(android.view.View.VISIBLE);
				subtitle.setText(updateStatus.firmwareManagerState.getText());
				break;
			case CANCELED:
				progress.setVisibility(android.view.View.GONE);
				status.setVisibility(android.view.View.VISIBLE);
				update.setVisibility(android.view.View.GONE);
				cancel.setVisibility(android.view.View.GONE);
				whatNew.setVisibility(android.view.View.GONE);
				checkUpdate.setVisibility(android.view.View.GONE);
				versions.setVisibility(android.view.View.VISIBLE);
				subtitle.setVisibility(android.view.View.VISIBLE);
				subtitle.setText(updateStatus.firmwareManagerState.getText());
				break;
			// The error state keeps the progress bar and status line visible, unlike COMPLETED and
			// CANCELED, and shows no buttons.
			case ERROR:
				progress.setVisibility(android.view.View.VISIBLE);
				status.setVisibility(android.view.View.VISIBLE);
				update.setVisibility(android.view.View.GONE);
				cancel.setVisibility(android.view.View.GONE);
				whatNew.setVisibility(android.view.View.GONE);
				checkUpdate.setVisibility(android.view.View.GONE);
				versions.setVisibility(android.view.View.VISIBLE);
				subtitle.setVisibility(android.view.View.VISIBLE);
				subtitle.setText(updateStatus.firmwareManagerState.getText());
				break;
			// Any enum value without a case throws. A new firmware manager state needs its own
			// case here before it can reach this fragment.
			default: throw new RuntimeException("new state for firmware updates this app needs to implements");
		}

		// Refreshes the version labels after every handled state; early returns skip this.
		updateVersions();
	}

	@Subscribe
	public void setProgress(FirmwareUpdateProgressEvent progress) {
		// The parameter shadows the field, hence this.progress. The cast drops any fraction, so
		// 42.9 becomes 42.
		this.progress.setProgress((int)progress.progress);
	}

	@Subscribe
	public void setFirmwareUpdateState(FirmwareUpdateStateEvent state) {
		this.status.setText(state.getText());
	}
}
