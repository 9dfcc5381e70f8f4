/*
 * Singleton rule set that links the unified library's peripheral manager, discovery and connection
 * events to the app's acts, all registered in logic(). Brake and heart-rate connection events
 * replace the matching current peripheral on CONNECTED and clear it on DISCONNECTED, ERROR or
 * SEARCHING. Each peripheral manager change republishes brake and heart-rate connection events,
 * the peripheral manager event and demo state, while discovery service changes publish the scan
 * state and a START_SCANNING state starts discovery. The main activity's foreground state drives
 * screenInForeground, optional log saving, and a Bluetooth-enable request limited by a blocker
 * timeout.
 */
package tacx.android.devices.logic;

import com.google.inject.Inject;
import com.squareup.otto.Bus;

import lormetra.rs.when.TypedPullCondition;
import lormetra.rs.when.W;
import lormetra.rs.when.act.Clear;
import lormetra.rs.when.act.Replace;
import lormetra.rs.when.logic.AbstractLogic;
import lormetra.rs.when.robo.condition.Active;
import lormetra.rs.when.robo.condition.NotActive;
import lormetra.rs.workingon.WorkingOn;

import javax.inject.Singleton;

import tacx.android.core.MainActionBarActivity;
import tacx.android.core.act.ResetBlockerTimeout;
import tacx.android.core.condition.NotBlocked;
import tacx.android.devices.act.PublishBrakeConnectionChangedEvent;
import tacx.android.devices.act.PublishDemoState;
import tacx.android.devices.act.PublishDeviceMetaData;
import tacx.android.devices.act.PublishHrConnectionChangedEvent;
import tacx.android.devices.act.PublishLeScanState;
import tacx.android.devices.act.bluetooth.RequestBluetooth;
import tacx.android.devices.act.unified.DiscoveryServiceStartScanning;
import tacx.android.devices.act.unified.DiscoveryServiceStopScanning;
import tacx.android.devices.act.unified.PeripheralDeselector;
import tacx.android.devices.act.unified.PeripheralSelector;
import tacx.android.devices.act.unified.PublishPeripheralManagerEvent;
import tacx.android.devices.act.unified.SaveLogs;
import tacx.android.devices.act.unified.ScreenInForeground;
import tacx.android.devices.annotation.Bluetooth;
import tacx.android.devices.annotation.BluetoothDisabled;
import tacx.android.devices.annotation.Brake;
import tacx.android.devices.annotation.Hr;
import tacx.android.devices.condition.BrakeConnectionEventChanged;
import tacx.android.devices.condition.HrConnectionEventChanged;
import tacx.android.devices.condition.LeScanStatusChangedTo;
import tacx.android.devices.condition.PeripheralConnecting;
import tacx.android.devices.condition.PeripheralToggled;
import tacx.android.devices.condition.unified.DiscoveryServiceChanged;
import tacx.android.devices.condition.unified.PeripheralManagerCondition;
import tacx.android.devices.data.ConnectionState;
import tacx.android.devices.data.CurrentPeripheral;
import tacx.android.devices.data.DeviceMetaDataFields;
import tacx.android.devices.data.Unknown;
import tacx.android.devices.event.LeScanState;
import tacx.unified.InstanceManager;
import tacx.unified.communication.peripherals.Peripheral;

/**
 * Connects the unified library's peripheral and discovery events to the app's acts.
 */
@Singleton
public class UnifiedBluetooth extends AbstractLogic {

    @Inject
    Bus bus;

    @Inject
    InstanceManager instanceManager;

    @Inject
    PublishDemoState publishDemoMode;

    // act to publish PeripheralManager event on the bus
    @Inject
    PublishPeripheralManagerEvent publishPeripheralManagerEvent;

    //act to publish brakeconnectionstate event for sensor connection state on the bus
    @Inject
    PublishBrakeConnectionChangedEvent publishBrakeConnectionChangedEvent;

    //act to publish hrConnectionState event for sensor connection state on the bus
    @Inject
    PublishHrConnectionChangedEvent publishHrConnectionChangedEvent;

    // act to publish the scan state on the bus
    @Inject
    PublishLeScanState publishLeScanState;

    // condition to register all change in PeripheralManager instance
    @Inject
    PeripheralManagerCondition peripheralManagerCondition;

    @Inject
    DiscoveryServiceChanged discoveryServiceChanged;

    // condition that hold state of active (background/foreground)
    @Inject
    Active active;

    // condition that hold state of no active (background/foreground)
    @Inject
    NotActive notActive;

	/**
	 * Holds the brake peripheral, replaced and cleared by the brake connection rules in logic().
	 */
	@Inject
	@Brake
	CurrentPeripheral currentBrake;

	/**
	 * Heart-rate counterpart of currentBrake, maintained by the hr connection rules.
	 */
	@Inject
	@Hr
	CurrentPeripheral currentHr;
	
    // save Ble and Ant device logs
    @Inject
    SaveLogs saveLogs;

    @Inject
    ScreenInForeground screenInForeground;

    @Inject
    PeripheralToggled peripheralToggled;

    @Inject
    HrConnectionEventChanged hrConnectionState;

    @Inject
    BrakeConnectionEventChanged brakeConnectionState;

    @Inject
    LeScanStatusChangedTo newScanState;

    @Inject
    DiscoveryServiceStartScanning discoveryServiceStartScanning;

    @Inject
    DiscoveryServiceStopScanning discoveryServiceStopScanning;

    @Inject
    PeripheralConnecting peripheralConnecting;

    @Inject
    PeripheralSelector select;

    @Inject
    PeripheralDeselector deselect;

    @Inject
    @BluetoothDisabled
    TypedPullCondition bluetoothDisabled;

    // blocks a new request for Bluetooth until the timeout after the last one
    @Inject
    @Bluetooth
    NotBlocked bluetoothNotBlocked;

    /**
     * Run together with requestBluetooth, so each request restarts the window in which
     * bluetoothNotBlocked holds back another one.
     */
    @Inject
    @Bluetooth
    ResetBlockerTimeout resetBluetoothBlocker;

    @Inject
    RequestBluetooth requestBluetooth;

    @Override
    public void logic() {

        PublishDeviceMetaData setDeviceToCurrentlyConnected = new PublishDeviceMetaData(bus, Peripheral.class, DeviceMetaDataFields.CONNECTION,
                        DeviceMetaDataFields.Connection.CONNECTED.toString());

        // Marks a Peripheral's CONNECTION metadata as CONNECTING; used by the toggle rule below.
        PublishDeviceMetaData setDeviceToConnecting = new PublishDeviceMetaData(bus, Peripheral.class, DeviceMetaDataFields.CONNECTION,
                        DeviceMetaDataFields.Connection.CONNECTING.toString());

        PublishDeviceMetaData setDeviceToNotConnected = new PublishDeviceMetaData(bus, Peripheral.class, DeviceMetaDataFields.CONNECTION,
                        DeviceMetaDataFields.Connection.NONE.toString());
        
        // A peripheral entering the connecting state is handed to the selector.
        W.hen(peripheralConnecting).then(select);
        
        // Replace and Clear both act on the same currentBrake object; Replace is typed with the
        // Peripheral class.
        Replace replaceCurrentBrake = new Replace<Peripheral>(currentBrake, Peripheral.class);
        Clear clearCurrentBrake = new Clear(currentBrake);
        
		W.hen(ConnectionState.CONNECTED).is(brakeConnectionState).then(replaceCurrentBrake);
		// Any of these three non-connected states clears the stored brake.
		W.hen(ConnectionState.DISCONNECTED).or(ConnectionState.ERROR).or(ConnectionState.SEARCHING).is(brakeConnectionState).then(clearCurrentBrake);


        Replace replaceCurrentHr = new Replace<Peripheral>(currentHr, Peripheral.class);
        Clear clearCurrentHr = new Clear(currentHr);
        // Same replace and clear scheme as the brake, applied to currentHr through the hr
        // connection condition.
        W.hen(ConnectionState.CONNECTED).is(hrConnectionState).then(replaceCurrentHr);
        W.hen(ConnectionState.DISCONNECTED).or(ConnectionState.ERROR).or(ConnectionState.SEARCHING).is(hrConnectionState).then(clearCurrentHr);

        // The toggle condition's boolean picks the act: false publishes CONNECTING metadata, true
        // runs the deselector.
        W.hen(false).is(peripheralToggled).then(setDeviceToConnecting);
        W.hen(true).is(peripheralToggled).then(deselect);
        // InstanceManager.discoveryService() is evaluated once, while the rules are built, and
        // that instance is passed to the start-scanning act.
        W.hen(LeScanState.START_SCANNING).is(newScanState).then(discoveryServiceStartScanning).with(InstanceManager.discoveryService());
	    // This rule and the next republish the brake and hr connection events on every peripheral
	    // manager change.
	    W.hen(peripheralManagerCondition).then(publishBrakeConnectionChangedEvent);
        W.hen(peripheralManagerCondition).then(publishHrConnectionChangedEvent);
	
        // if condition of peripheral exist, then there publish Peripheral
        // manager event
        W.hen(peripheralManagerCondition).then(publishPeripheralManagerEvent);

		// A brake disconnect republishes the manager event with both serial and battery reset to
		// NONE; an hr disconnect resets only the battery.
		W.hen(ConnectionState.DISCONNECTED).is(brakeConnectionState).then(publishPeripheralManagerEvent).withOnly(Unknown.SERIAL_EVENT_NONE, Unknown.BATTERY_EVENT_NONE);
		W.hen(ConnectionState.DISCONNECTED).is(hrConnectionState).then(publishPeripheralManagerEvent).withOnly(Unknown.BATTERY_EVENT_NONE);
        // if condition of peripheral exist, then there publish demoModeEvent
        W.hen(peripheralManagerCondition).then(publishDemoMode);
        // Discovery service changes become LeScanState events, which the Devices fragment uses to
        // stop its refresh spinner.
        W.hen(discoveryServiceChanged).then(publishLeScanState);

        // WorkingOn.tasks is read once, while the rules are built, so the log-saving rule exists
        // only if either task name is present then.
        if (WorkingOn.tasks.contains("LogBluetooth") || WorkingOn.tasks.contains("LogAnt")) {
            // activity stop and another take over or only go to background
            W.hen(MainActionBarActivity.class).is(notActive)
                    .then(saveLogs);
        }

        // when activity comes in foreground
        W.hen(MainActionBarActivity.class).is(active).then(screenInForeground).withOnly(true);
        // Mirrors the rule above: true while the main activity is active, false once it is not.
        W.hen(MainActionBarActivity.class).is(notActive).then(screenInForeground).withOnly(false);

        // Bluetooth switched off: ask the user to switch it on, at most once per timeout.
        W.hen(MainActionBarActivity.class).is(active).and(bluetoothDisabled).and(bluetoothNotBlocked)
                .then(requestBluetooth).and(resetBluetoothBlocker);

    }

}
