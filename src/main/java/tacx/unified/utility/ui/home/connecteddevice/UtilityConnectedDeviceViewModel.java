/*
 * Backs the screen for the single connected device: it derives connection state, type, name, unit
 * type and calibration ability from the current peripheral inherited from the base view model, and
 * pushes live readings to the observer. Peripheral events drive two cached values, the signal
 * strength and a display string for readings that match the device's unit type. Button handlers
 * either deselect the peripheral or ask the navigation to open the demo or calibration screens,
 * doing nothing when no navigation is set.
 */
package tacx.unified.utility.ui.home.connecteddevice;

import tacx.unified.InstanceManager;
import tacx.unified.base.UnitType;
import tacx.unified.communication.PeripheralManager;
import tacx.unified.communication.peripherals.Capability;
import tacx.unified.communication.peripherals.ConnectionType;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.event.BaseEvent;
import tacx.unified.event.RssiEvent;
import tacx.unified.settings.ResourceManager;
import tacx.unified.ui.peripherallist.ConnectionState;
import tacx.unified.ui.peripherallist.PeripheralItemViewModel;
import tacx.unified.ui.peripherallist.PeripheralItemViewModelUtils;
import tacx.unified.ui.peripherallist.PeripheralManagerInteractor;
import tacx.unified.utility.ui.base.UtilityBaseViewModel;

public class UtilityConnectedDeviceViewModel extends UtilityBaseViewModel<UtilityConnectedDeviceViewModelNavigation, UtilityConnectedDeviceViewModelObservable>{

	final ResourceManager mResourceManager;

	/**
	 * Stays 0 until the first RssiEvent arrives and is not cleared when the peripheral changes.
	 */
	private int mRssi;
	private String mEventValue;

	public UtilityConnectedDeviceViewModel(final UtilityConnectedDeviceViewModelNavigation navigation,
			final UtilityConnectedDeviceViewModelObservable observable) {
		this(navigation, observable,
				InstanceManager.peripheralManager(),
				new PeripheralManagerInteractor(InstanceManager.discoveryService(), InstanceManager.peripheralManager(), InstanceManager.threadManager()),
				InstanceManager.resourceManager());
	}

	public UtilityConnectedDeviceViewModel(final UtilityConnectedDeviceViewModelNavigation navigation,
			final UtilityConnectedDeviceViewModelObservable observable,
			final PeripheralManager peripheralManager,
			final PeripheralManagerInteractor peripheralManagerInteractor,
			final ResourceManager resourceManager) {
		super(navigation, observable, peripheralManager, peripheralManagerInteractor);
		mResourceManager = resourceManager;
	}

	/**
	 * Ready is tested before readying or selected, so a ready peripheral always reports CONNECTED;
	 * one that is selected but not yet ready reports CONNECTING, and one neither ready, readying
	 * nor selected reports DISCONNECTED.
	 */
	public ConnectionState getConnectionState() {
		if (mPeripheral == null) {
			return ConnectionState.DISCONNECTED;
		} else if (mPeripheral.isReady()) {
			return ConnectionState.CONNECTED;
		} else if (mPeripheral.isReadying() || mPeripheral.isSelected()) {
			return ConnectionState.CONNECTING;
		} else {
			return ConnectionState.DISCONNECTED;
		}
	}

	public ConnectionType getConnectionType() {
		if (mPeripheral != null) {
			return mPeripheral.getConnectionType();
		}

		return ConnectionType.UNKNOWN;
	}
	
	public boolean getCanCalibrate() {
		if (mPeripheral != null) {
			return mPeripheral.hasCapability(Capability.CALIBRATE);
		}

		return false;
	}

	public int getRssi() {
		return mRssi;
	}

	public String getName() {
		if (mPeripheral != null) {
			return PeripheralItemViewModelUtils.getTitle(mPeripheral, mResourceManager);
		}

		return "";
	}

	/**
	 * Falls back to SPEED when no peripheral is set, which also decides which events update the
	 * value in peripheralEventDataItemChanged.
	 */
	public PeripheralItemViewModel.UnitType getUnitType() {
		if (mPeripheral != null) {
			return PeripheralItemViewModelUtils.getUnitTypeFromPeripheral(mPeripheral);
		}
		return PeripheralItemViewModel.UnitType.SPEED;
	}

	/**
	 * Only deselects; the screen learns the new state through later peripheral updates, not from
	 * this call.
	 */
	public void disconnectPressed() {
		if (mPeripheral != null) {
			mPeripheral.deselect();
		}
	}

	public void demoPressed() {
		UtilityConnectedDeviceViewModelNavigation navigation = getNavigation();
		if (navigation != null) {
			navigation.openDemo();
		}
	}

	public void calibrationPressed() {
		UtilityConnectedDeviceViewModelNavigation navigation = getNavigation();
		if (navigation != null) {
			navigation.openCalibration();
		}
	}

	/**
	 * Runs the base handling first so that, when deviceDidChange fires, the getters reflect the
	 * new peripheral.
	 */
	@Override
	protected void onUpdateCurrentPeripheral(final Peripheral newPeripheral, final Peripheral oldPeripheral) {
		super.onUpdateCurrentPeripheral(newPeripheral, oldPeripheral);
		final UtilityConnectedDeviceViewModelObservable observable = getViewModelObservable();
		if (observable != null) {
			observable.deviceDidChange();
		}
	}

	@Override
	public void peripheralEventDataItemChanged(final Peripheral peripheral, final BaseEvent baseEvent) {
		super.peripheralEventDataItemChanged(peripheral, baseEvent);

		if (baseEvent instanceof RssiEvent) {
			updateRssi(((RssiEvent)baseEvent).getRssi());
		}

		// Every event, an RSSI event included, is also checked against the current unit type, so
		// one event can update both the RSSI and the shown value.
		PeripheralItemViewModel.UnitType unitType = getUnitType();
		UnitType eventUnitType = baseEvent.getUnitType();
		if (PeripheralItemViewModelUtils.unitTypeCorrespondsToViewModelUnitType(eventUnitType, unitType)) {
			String eventValueString = baseEvent.displayValue();
			updateEventValue(eventValueString);
		}
	}

	/**
	 * Caches the value before notifying so getRssi matches what the observer was just sent.
	 */
	private void updateRssi(int rssi) {
		mRssi = rssi;
		UtilityConnectedDeviceViewModelObservable observable = null;
		if ((observable = getViewModelObservable()) != null) {
			observable.rssiDidChange(mRssi);
		}
	}

	private void updateEventValue(String eventValue) {
		mEventValue = eventValue;
		UtilityConnectedDeviceViewModelObservable observable = null;
		if ((observable = getViewModelObservable()) != null) {
			observable.eventValueDidChange(mEventValue);
		}
	}
}
