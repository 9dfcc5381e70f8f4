/*
 * Declares the devices screen's rules with the W.hen builder, each linking conditions to an act
 * with optional fixed arguments. A swipe refresh publishes START_SCANNING, the help card opens the
 * help dialog, and tapping a peripheral card toggles that peripheral. Requests for the
 * connected-device section split on whether the section needs a brake and whether a brake or
 * heart-rate device is connected: the section opens directly, or a BRAKE_NOT_CONNECTED or
 * DEVICE_NOT_CONNECTED dialog appears, and affirming either dialog switches to the devices menu
 * section. Denied location permission or disabled location services show instruction dialogs whose
 * affirmation then requests the permission or location services.
 */
package tacx.android.devices.logic;

import lormetra.rs.when.W;
import lormetra.rs.when.logic.AbstractLogic;
import lormetra.rs.when.robo.condition.Clicked;
import lormetra.rs.when.robo.condition.SwipeRefreshed;

import javax.inject.Inject;

import tacx.android.core.act.ChangeSection;
import tacx.android.core.act.RequestLocation;
import tacx.android.core.act.RequestPermission;
import tacx.android.core.act.StartActivity;
import tacx.android.core.act.dialog.ShowDialog;
import tacx.android.core.condition.LocationPermissionDenied;
import tacx.android.core.condition.LocationServiceIsNeeded;
import tacx.android.core.condition.OkDialog;
import tacx.android.core.condition.SectionRequested;
import tacx.android.core.condition.dialog.AffirmDialog;
import tacx.android.core.data.menu.MenuComponent;
import tacx.android.core.event.AppPermission;
import tacx.android.devices.R;
import tacx.android.devices.act.DoNotShowAgain;
import tacx.android.devices.act.PublishLeScanState;
import tacx.android.devices.act.SetPeripheralForVirtualTrainer;
import tacx.android.devices.act.ShowShowAgainDialog;
import tacx.android.devices.act.TogglePeripheral;
import tacx.android.devices.annotation.Devices;
import tacx.android.devices.condition.BrakeConnectionEventChanged;
import tacx.android.devices.condition.ConnectedDeviceSectionRequiresBrake;
import tacx.android.devices.condition.PeripheralViewClicked;
import tacx.android.devices.condition.SectionCanBeRequestedDirectlyWhenDeviceIsConnected;
import tacx.android.devices.condition.SectionIsConnectedDeviceSection;
import tacx.android.devices.condition.unified.BrakeConnected;
import tacx.android.devices.condition.unified.HrConnected;
import tacx.android.devices.data.DeviceRefreshAction;
import tacx.android.devices.data.dialog.DeviceHelp;
import tacx.android.devices.data.dialog.VirtualTrainerConnected;
import tacx.android.devices.event.LeScanState;
import tacx.unified.communication.dialogs.DialogType;

public class DevicesUi extends AbstractLogic {

    /**
     * Key passed with the virtual trainer dialog to DoNotShowAgain when that dialog is confirmed.
     */
    final String SHOW_VIRTUAL_TRAINER = "show_virtual_trainer";

    @Inject
    LocationPermissionDenied locationPermissionDenied;

    @Inject
    AffirmDialog affirmed;
    @Inject
    LocationServiceIsNeeded locationServiceIsNeeded;
    @Inject
    ShowDialog showDialog;
    @Inject
    Clicked clicked;
    @Inject
    ChangeSection changeSection;
    @Inject
    RequestPermission requestPermission;

    @Inject
    RequestLocation requestLocation;

    @Inject
    PublishLeScanState publishLeScanState;
    @Inject
    ShowShowAgainDialog showShowAgainDialog;

    @Inject
    @Devices
    MenuComponent devices;
    @Inject
    StartActivity startActivity;
    @Inject
    DeviceHelp deviceHelp;
    @Inject
    SwipeRefreshed swipeRefreshed;

    @Inject
    SetPeripheralForVirtualTrainer setPeripheralForVirtualTrainer;
    @Inject
    DoNotShowAgain doNotShowAgain;
    @Inject
    VirtualTrainerConnected virtualTrainerConnectedDialog;
    @Inject
    OkDialog ok;

    @Inject
    BrakeConnected brakeConnected;

    @Inject
    HrConnected hrConnected;

    @com.google.inject.Inject
    PeripheralViewClicked peripheralViewClicked;

    @com.google.inject.Inject
    TogglePeripheral togglePeripheral;

    @com.google.inject.Inject
    BrakeConnectionEventChanged brakeConnectionState;

    @Inject
    ConnectedDeviceSectionRequiresBrake requiresBrake;

    @Inject
    SectionRequested sectionRequested;
    @Inject
    SectionIsConnectedDeviceSection sectionIsConnectedDeviceSection;

    @Inject
    SectionCanBeRequestedDirectlyWhenDeviceIsConnected sectionCanBeRequestedDirectlyWhenDeviceIsConnected;

    @Override
    public void logic() {
        W.hen(DeviceRefreshAction.SCAN).is(swipeRefreshed)
                .then(publishLeScanState).withOnly(LeScanState.START_SCANNING);


        W.hen(R.id.help_card_view).is(clicked)
                .then(showDialog).withOnly(deviceHelp);

        // connected device sections open directly when the needed device is connected,
        // otherwise a "not connected" dialog is shown
        W.hen(sectionRequested).and(sectionIsConnectedDeviceSection).and(requiresBrake).and(brakeConnected).and(sectionCanBeRequestedDirectlyWhenDeviceIsConnected).then(changeSection);

        // A brake-requiring section with no brake connected is not opened; the brake-specific
        // dialog appears instead.
        W.hen(sectionRequested).and(sectionIsConnectedDeviceSection).and(requiresBrake).and().not(brakeConnected).then(showDialog).withOnly(DialogType.BRAKE_NOT_CONNECTED);

        // Without a brake requirement, either a heart-rate device or a brake is enough; the nested
        // W.hen(...).or(...) builds that alternative as a single condition.
        W.hen(sectionRequested).and(sectionIsConnectedDeviceSection).and().not(requiresBrake).and(W.hen(hrConnected).or(brakeConnected)).and(sectionCanBeRequestedDirectlyWhenDeviceIsConnected).then(changeSection);

        // Only when neither a heart-rate device nor a brake is connected does the generic device
        // dialog appear.
        W.hen(sectionRequested).and(sectionIsConnectedDeviceSection).and().not(requiresBrake).and().not(hrConnected).and().not(brakeConnected).then(showDialog).withOnly(DialogType.DEVICE_NOT_CONNECTED);


        // Clicks on any peripheral card view go to TogglePeripheral, gated by the
        // PeripheralViewClicked condition.
        W.hen(R.id.card_view).is(peripheralViewClicked).then(togglePeripheral);

        // Confirming the virtual trainer dialog passes both the dialog and SHOW_VIRTUAL_TRAINER to
        // DoNotShowAgain.
        W.hen(virtualTrainerConnectedDialog).is(ok)
                .then(doNotShowAgain).withOnly(virtualTrainerConnectedDialog, SHOW_VIRTUAL_TRAINER);

        // Affirming either "not connected" dialog changes to the devices menu component, so the
        // user lands on the screen where devices are connected.
        W.hen(DialogType.BRAKE_NOT_CONNECTED).or(DialogType.DEVICE_NOT_CONNECTED)
                .is(affirmed).then(changeSection).withOnly(devices);

        W.hen(locationPermissionDenied).then(showDialog).withOnly(DialogType.LOCATION_PERMISSION_INSTRUCTIONS);
        W.hen(locationServiceIsNeeded).then(showDialog).withOnly(DialogType.LOCATION_SERVICE_INSTRUCTIONS);

        // Same single permission that the Devices fragment checks on view creation.
        String[] locationPermission = new String[] {"android.permission.ACCESS_FINE_LOCATION"};

        // The AppPermission is built once, when the rules are declared, with null where the
        // fragment passes its activity.
        W.hen(DialogType.LOCATION_PERMISSION_INSTRUCTIONS)
            .is(affirmed).then(requestPermission).withOnly(new AppPermission(null, locationPermission));

        // Affirming the service instructions runs RequestLocation with no fixed arguments.
        W.hen(DialogType.LOCATION_SERVICE_INSTRUCTIONS).is(affirmed).then(requestLocation);

    }
}
