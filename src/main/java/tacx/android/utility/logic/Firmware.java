/*
 * Declares the firmware update rules of the utility app. logic() links conditions to injected acts
 * through the W.hen builder: button clicks, dialog confirmations, firmware and peripheral changes,
 * brake connection state, incoming data and screen activity. Three condition things created in
 * logic() carry state between rules. A Replace act in one rule stores a dialog or peripheral
 * there, and a later rule uses that thing as its condition or argument. The fields are injected
 * through a mix of Guice and javax.inject annotations and must be set before logic() runs.
 */
package tacx.android.utility.logic;

import lormetra.rs.when.DefaultConditionThing;
import lormetra.rs.when.W;
import lormetra.rs.when.act.Replace;
import lormetra.rs.when.logic.AbstractLogic;
import lormetra.rs.when.robo.condition.Active;
import lormetra.rs.when.robo.condition.Clicked;
import lormetra.rs.when.robo.condition.NotActive;
import lormetra.rs.when.robo.condition.NotPostActive;
import lormetra.rs.when.robo.condition.PostActive;

import javax.inject.Inject;

import tacx.android.core.ContentDialog;
import tacx.android.core.MainActionBarActivity;
import tacx.android.core.SubActivity;
import tacx.android.core.act.ChangeSection;
import tacx.android.core.act.FinishActivity;
import tacx.android.core.act.GotoAppInPlayStore;
import tacx.android.core.act.RequestPermission;
import tacx.android.core.act.StartActivity;
import tacx.android.core.act.UpdateCapabilityMenu;
import tacx.android.core.act.dialog.ShowDialog;
import tacx.android.core.condition.DataReceived;
import tacx.android.core.condition.NoDataReceived;
import tacx.android.core.condition.WantPermission;
import tacx.android.core.condition.dialog.AffirmDialog;
import tacx.android.core.data.menu.MenuComponent;
import tacx.android.devices.annotation.Brake;
import tacx.android.devices.condition.BrakeConnectionEventChanged;
import tacx.android.devices.condition.unified.PeripheralManagerCondition;
import tacx.android.devices.data.ConnectionState;
import tacx.android.devices.data.CurrentPeripheral;
import tacx.android.utility.R;
import tacx.android.utility.act.CancelFirmwareUpdate;
import tacx.android.utility.act.FinishDownloadActivity;
import tacx.android.utility.act.GetChangesFirmware;
import tacx.android.utility.act.HideMenu;
import tacx.android.utility.act.LoadFirmware;
import tacx.android.utility.act.LoadFirmwareFromUri;
import tacx.android.utility.act.MenuActive;
import tacx.android.utility.act.PublishFirmwareEvent;
import tacx.android.utility.act.PublishFirmwareVersionEvent;
import tacx.android.utility.act.ShowWarning;
import tacx.android.utility.act.SkipDownloadingFirmware;
import tacx.android.utility.act.StartBlinking;
import tacx.android.utility.act.StartDownloadingFirmware;
import tacx.android.utility.act.StopBlinking;
import tacx.android.utility.act.UpdateFirmware;
import tacx.android.utility.annotation.Changes;
import tacx.android.utility.annotation.Download;
import tacx.android.utility.annotation.Update;
import tacx.android.utility.condition.ActivityStartedOnce;
import tacx.android.utility.condition.AllVersionsDiscovered;
import tacx.android.utility.condition.FirmwareDialogRequested;
import tacx.android.utility.condition.FirmwareManagerChanged;
import tacx.android.utility.condition.FirmwareUpdateAvailable;
import tacx.android.utility.condition.InDFUMode;
import tacx.android.utility.condition.MenuOptionsAvailable;
import tacx.android.utility.condition.UpdateRequiredDialogRequested;
import tacx.unified.communication.peripherals.Capability;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.utility.firmware.FirmwareManager;

public class Firmware extends AbstractLogic {

	@com.google.inject.Inject
	SkipDownloadingFirmware		skipDownloadingFirmware;

	@com.google.inject.Inject
	StartDownloadingFirmware	startDownloadingFirmware;

	@com.google.inject.Inject
	FinishDownloadActivity		finishDownloadActivity;

	@Inject
	ShowWarning					showWarning;

	@Inject
	FinishActivity				finishActivity;

	@Inject
	CancelFirmwareUpdate		cancelFirmwareUpdate;

	@Inject
	StartBlinking		startBlinking;

	@Inject
	StopBlinking		stopBlinking;

	@Inject
	ShowDialog			showDialog;

	@Inject
	PublishFirmwareEvent		publishFirmwareEvent;

	@Inject
	PublishFirmwareVersionEvent	publishFirmwareVersionEvent;

	@Inject
	HideMenu			enableMenu;

	@Inject
	MenuActive			menuActive;

	@Inject
	MenuOptionsAvailable		menuOptionsAvailable;

	@Inject
	WantPermission				wantPermission;

	@Inject
	UpdateFirmware updateFirmware;

	@Inject
	FirmwareDialogRequested		firmwareDialogRequested;

	@Inject
	UpdateRequiredDialogRequested updateRequiredDialogRequested;

	@Inject
	GotoAppInPlayStore gotoAppInPlayStore;

	@Inject
	RequestPermission requestPermission;

	@Inject
	PeripheralManagerCondition peripheralChanged;

	@Inject
	LoadFirmware loadFirmware;

	@Inject
	LoadFirmwareFromUri loadFirmwareFromUri;

	@Inject
	FirmwareUpdateAvailable	firmwareUpdateAvailable;

	@Inject
	InDFUMode				inDFUMode;

	@Inject
	AffirmDialog ok;

	@Inject
	AllVersionsDiscovered	allVersionsDiscovered;

	@Inject	@Brake
	CurrentPeripheral brake;

	@Inject
	BrakeConnectionEventChanged brakeConnectionState;

	@Inject
	FirmwareManagerChanged firmwareManagerChanged;

	@Inject
	Clicked clicked;

	@Inject
	Active active;

	@Inject
	NotActive notActive;

	@Inject
	PostActive postActive;

	@Inject
	NotPostActive notPostActive;

	@Inject
	ActivityStartedOnce activityStartedOnce;

	@Inject
	FirmwareManager firmwareManager;

	@Inject
	NoDataReceived	noDataReceived;

	@Inject
	DataReceived	dataReceived;

	@com.google.inject.Inject @Download
	MenuComponent	download;

	@com.google.inject.Inject @Update
	MenuComponent updateMenuComponent;

	@com.google.inject.Inject @Changes
	MenuComponent changes;

	@com.google.inject.Inject
	ChangeSection changeSection;

	@com.google.inject.Inject
	StartActivity startActivity;

	@com.google.inject.Inject
	GetChangesFirmware getChangesFirmware;

	@com.google.inject.Inject
	UpdateCapabilityMenu updateCapabilityMenu;

	@Override
	public void logic() {
		// Permission requests are wired first, independent of the firmware rules.
		W.hen(wantPermission).then(requestPermission);

		// Holds the peripheral being updated. The confirm rule fills it through
		// replaceUpdatingBrake, and the cancel rule passes it to cancelFirmwareUpdate.
		DefaultConditionThing<Peripheral> updatingBrake = new DefaultConditionThing<>("updateBrake");
		Replace replaceUpdatingBrake = new Replace<>(updatingBrake, Peripheral.class);

		// Holds the dialog shown for a firmware request. Its affirmation is what starts the
		// update.
		DefaultConditionThing<Peripheral> lastDialog = new DefaultConditionThing<>("lastDialog");
		Replace replaceLastDialog = new Replace<>(lastDialog, ContentDialog.class);

		// Holds the update-required dialog. Its affirmation sends the user to the store.
		DefaultConditionThing<Peripheral> updateDialog = new DefaultConditionThing<>("updateDialog");
		Replace replaceUpdateDialog = new Replace<>(updateDialog, ContentDialog.class);

		// Any firmware manager change republishes both the firmware event and the version event. A
		// peripheral change republishes only versions.
		W.hen(firmwareManagerChanged).then(publishFirmwareEvent).and(publishFirmwareVersionEvent);
		W.hen(peripheralChanged).then(publishFirmwareVersionEvent);

		// Check update opens a SubActivity, switches it to the download section and starts
		// downloading, in that chained order.
		W.hen(R.id.check_update).is(clicked).then(startActivity).withOnly(SubActivity.class).and(changeSection).withOnly(download).and(startDownloadingFirmware);
		// Skip stops the download and closes the download activity.
		W.hen(R.id.button_skip).is(clicked).then(skipDownloadingFirmware).and(finishDownloadActivity);
		// What's new is registered twice: once to open the changes section, once to fetch the
		// change list for the current brake.
		W.hen(R.id.what_new).is(clicked).then(startActivity).withOnly(SubActivity.class).and(changeSection).withOnly(changes);
		W.hen(R.id.what_new).is(clicked).then(getChangesFirmware).with(brake);
		W.hen(R.id.update).is(clicked).then(showWarning);
		// Cancel acts on the peripheral stored when the update was confirmed, not on the current
		// brake.
		W.hen(R.id.cancel).is(clicked).then(cancelFirmwareUpdate).with(updatingBrake);
		// The shown dialog is stored in lastDialog so the next rule can react to its confirmation.
		W.hen(firmwareDialogRequested).then(showDialog).and(replaceLastDialog);
		// Confirming starts the update for the current brake, stores that brake in updatingBrake
		// for later cancelling, and publishes a firmware event.
		W.hen(lastDialog).is(ok).then(updateFirmware).with(brake).and(replaceUpdatingBrake).with(brake).and(publishFirmwareEvent);
		W.hen(updateRequiredDialogRequested).then(showDialog).and(replaceUpdateDialog);
		// Confirming the update-required dialog opens the store and then finishes the activity.
		W.hen(updateDialog).is(ok).then(gotoAppInPlayStore).and(finishActivity);

		// Both disconnect and connect refresh the same update menu entry for the UPDATABLE
		// capability, so it tracks the brake's connection either way.
		W.hen(ConnectionState.DISCONNECTED).is(brakeConnectionState).then(updateCapabilityMenu).withOnly(updateMenuComponent, Capability.UPDATABLE);
		W.hen(ConnectionState.CONNECTED).is(brakeConnectionState).then(updateCapabilityMenu).withOnly(updateMenuComponent, Capability.UPDATABLE);

		// With incoming data, firmware is loaded from its URI and no download screen is opened.
		// Without data, firmware is loaded and the download screen is opened as check update does.
		W.hen(dataReceived).then(loadFirmwareFromUri);
		W.hen(noDataReceived).then(loadFirmware).and(startActivity).with(SubActivity.class).and(changeSection).withOnly(download).and(startDownloadingFirmware);

		// Blinking runs only while the Dashboard fragment is active.
		W.hen(tacx.android.utility.fragment.Dashboard.class).is(active).then(startBlinking);
		W.hen(tacx.android.utility.fragment.Dashboard.class).is(notActive).then(stopBlinking);

		// Available menu options trigger the HideMenu act held in enableMenu.
		W.hen(menuOptionsAvailable).then(enableMenu);
		// The menu active flag follows the main action bar activity: true once it is post-active,
		// false when it is not.
		W.hen(MainActionBarActivity.class).is(postActive).then(menuActive).withOnly(true);
		W.hen(MainActionBarActivity.class).is(notPostActive).then(menuActive).withOnly(false);
	}
}
