package tacx.unified.utility.ui.home.status;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import tacx.unified.InstanceManager;
import tacx.unified.base.UnitType;
import tacx.unified.communication.PeripheralManager;
import tacx.unified.communication.peripherals.Capability;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.event.BaseEvent;
import tacx.unified.event.error.ErrorEvent;
import tacx.unified.event.error.ErrorIcon;
import tacx.unified.ui.peripherallist.PeripheralManagerInteractor;
import tacx.unified.utility.ui.base.UtilityBaseViewModel;

/**
 * The control module binding the status with the connected trainer.
 *
 * If a trainer is selected, this module will interact with that device
 * and monitor its current values. It provides the current
 * status in a user-friendly way, interacts with the corresponding
 * status controls and displays these to the end-user.
 */
public class UtilityDeviceStatusViewModel
        extends UtilityBaseViewModel<UtilityDeviceStatusViewModelNavigation,
                                      UtilityDeviceStatusViewModelObservable> {

    /**
     * Known meter readings as reported by the current peripheral.
     */
    private final Map<UnitType, UtilityDeviceMeterReading>   mMeterReadings = new LinkedHashMap<>();

    /**
     * Known errors as reported by the current peripheral.
     */
    private final Map<ErrorIcon, UtilityDeviceStatusError> mErrors        = new LinkedHashMap<>();

    /**
     * Create a device status module.
     *
     * @param navigation The navigation to  propagate certain actions in the status module.
     * @param viewModelObservable The observable to propagate status updates.
     * @param manager Manages all peripherals.
     * @param interactor Interactor for the peripheral manager.
     */
    public UtilityDeviceStatusViewModel(final UtilityDeviceStatusViewModelNavigation navigation,
                                        final UtilityDeviceStatusViewModelObservable viewModelObservable,
                                        final PeripheralManager manager,
                                        final PeripheralManagerInteractor interactor) {
        super(navigation, viewModelObservable, manager, interactor);
    }

    /**
     * Create a device status module by supplying UI functionality.
     *
     * @param navigation The navigation.
     * @param viewModelObservable The observable.
     */
    public UtilityDeviceStatusViewModel(final UtilityDeviceStatusViewModelNavigation navigation,
                                        final UtilityDeviceStatusViewModelObservable viewModelObservable) {
        this(navigation, viewModelObservable, InstanceManager.peripheralManager(),
                 new PeripheralManagerInteractor(InstanceManager.discoveryService(),
                                                 InstanceManager.peripheralManager(),
                                                 InstanceManager.threadManager()));
    }

    /**
     * The details-button was pressed.
     * Propagate the action.
     */
    public void detailsPressed() {
        UtilityDeviceStatusViewModelNavigation navigation = getNavigation();
        if (navigation != null) {
            navigation.openStatusDetails();
        }
    }

    /**
     * Get the list of meter reading controls.
     *
     * @return A list of the current UtilityDeviceMeterReadings.
     */
    public List<UtilityDeviceMeterReading> getMeterReadings() {
        // This returns a copy in insertion order: RPM, WATT, then TEMPERATURE, as capabilities
        // allow. Changing the list does not touch the model's map.
        return new ArrayList<>(mMeterReadings.values());
    }

    /**
     * Get the list of status errors.
     *
     * @return A list of the current UtilityDeviceStatusErrors.
     */
    public List<UtilityDeviceStatusError> getErrors() {
        // This is a copy in the order the peripheral listed its error icons.
        return new ArrayList<>(mErrors.values());
    }

    // ***************************************************************
    //
    // Peripheral Delegate Events
    //
    // ***************************************************************

    @Override
    public void peripheralEventDataItemChanged(Peripheral peripheral, BaseEvent event) {
        // Events are matched by identity against the current peripheral. Events from any other
        // peripheral are ignored.
        if (peripheral != mPeripheral) {
            return;
        }

        // Update any meter readings.
        updateMetersFromEvent(event);

        // Update any errors.
        if (event instanceof ErrorEvent) {
            updateErrorsFromEvent((ErrorEvent)event);
        }
    }

    // ***************************************************************
    //
    // Current Peripheral Updated
    //
    // ***************************************************************

    @Override
    protected void onUpdateCurrentPeripheral(Peripheral selected, Peripheral deselected) {
        super.onUpdateCurrentPeripheral(selected, deselected);

        // Reset all current capabilities.
        if (selected != null) {
            updateMeters();
            updateErrors();
        }
    }

    // ***************************************************************
    //
    // Manage ViewModels
    //
    // ***************************************************************

    /**
     * Update the current meter readings.
     * This will do capability checking and (re)instatiate all
     * meter reading models for this peripheral.
     */
    private void updateMeters() {
        // Meters are rebuilt from scratch, so every reading restarts at 0 and reports no value
        // until the next event arrives.
        mMeterReadings.clear();
        // The order of these checks sets the display order, because LinkedHashMap keeps insertion
        // order.
        if (mPeripheral.hasCapability(Capability.GET_RPM)) {
            createMeter(UnitType.RPM);
        }
        if (mPeripheral.hasCapability(Capability.GET_WATT)) {
            createMeter(UnitType.WATT);
        }
        if (mPeripheral.hasCapability(Capability.GET_TEMPERATURE)) {
            createMeter(UnitType.TEMPERATURE);
        }
        notifyMetersChanged();
    }

    /**
     * Update the gauges from an incoming event. The event
     * tracks the current UnitType. If we have a meter to accommodate
     * this UnitType, we update.
     *
     * @param event The incoming BaseEvent.
     */
    private void updateMetersFromEvent(BaseEvent event) {
        UnitType unitType = event.getUnitType();
        UtilityDeviceMeterReading meterValue = mMeterReadings.get(unitType);
        // An event without a value leaves the last reading untouched. Listeners are notified only
        // when a value is actually stored.
        if (meterValue != null && event.hasValue()) {
            // The value is stored as given. A stored 0 or NaN makes hasValue false for this meter.
            meterValue.setValue(event.getValue());
            notifyMetersChanged();
        }
    }

    /**
     * Update the errors to align with the current capabilities.
     */
    private void updateErrors() {
        // The icon set comes from the peripheral. Each error starts with the last color reported
        // for its icon, so the view shows state from before the selection.
        mErrors.clear();
        for (ErrorIcon icon : mPeripheral.getErrorIcons()) {
            mErrors.put(icon, new UtilityDeviceStatusError(icon, mPeripheral.getLastErrorColor(icon)));
        }
        notifyErrorsChanged();
    }

    /**
     * Update the errors from an incoming event.
     *
     * @param event The ErrorEvent.
     */
    private void updateErrorsFromEvent(final ErrorEvent event) {
        // Update the error icon.
        UtilityDeviceStatusError error = mErrors.get(event.errorIcon);
        // Events for icons the peripheral did not list at selection are dropped. No new entry is
        // added.
        if (error == null) {
            return;
        }

        // Set the new color for this error.
        error.setIconColor(event.iconColor);

        // Propagate the update.
        notifyErrorsChanged();
    }

    /**
     * Instantiate a new meter reading control for the given UnitType.
     *
     * @param unitType  The UnitType to create a meter reading for.
     */
    private void createMeter(UnitType unitType) {
        mMeterReadings.put(unitType, new UtilityDeviceMeterReading(unitType));
    }

    /**
     * Notify listeners of the changes in the meter readings.
     */
    private void notifyMetersChanged() {
        UtilityDeviceStatusViewModelObservable obs = getViewModelObservable();
        if (obs != null) {
            // Each notification gets a fresh list, but the reading objects are shared. Observers
            // holding them see later setValue changes.
            List<UtilityDeviceMeterReading> meters = new ArrayList<>(mMeterReadings.values());
            obs.peripheralGaugesDidChange(meters);
        }
    }

    /**
     * Notify listeners of this update.
     */
    private void notifyErrorsChanged() {
        UtilityDeviceStatusViewModelObservable obs = getViewModelObservable();
        if (obs != null) {
            // This is a fresh list of the same shared error objects.
            List<UtilityDeviceStatusError> errors = new ArrayList<>(mErrors.values());
            obs.peripheralErrorsDidChange(errors);
        }
    }
}
