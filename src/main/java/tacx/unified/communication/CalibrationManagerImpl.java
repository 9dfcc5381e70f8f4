/*
 * Drives calibration of the brake peripheral and decides when a new calibration is due.
 * startCalibration claims the brake peripheral's accessor and tells delegates that calibration
 * started. Events and state changes from the peripheral manager are forwarded only when they come
 * from that accessor's peripheral, and endCalibration, a disconnect or a deselect releases the
 * accessor. Separately, storeSuccess records a timestamp in settings per peripheral identifier,
 * storeSkipped remembers a skip for the lifetime of this object, and needsCalibration combines
 * both with a 30-day interval.
 */
package tacx.unified.communication;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

import tacx.unified.communication.peripherals.Accessor;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.event.BaseEvent;
import tacx.unified.event.CalibrationEvent;
import tacx.unified.settings.SettingsFields;
import tacx.unified.settings.SettingsManager;
import tacx.unified.util.functional.Optional;
import tacx.util.DefaultSystemClock;
import tacx.util.SystemClockWrapper;

public class CalibrationManagerImpl implements CalibrationManager {

    /**
     * Interval in whole days after the last stored success at which needsCalibration reports that
     * calibration is due again.
     */
    private static final int DAYS_BETWEEN_CALIBRATION = 30;
    /**
     * Connection identifiers (with type) whose calibration was skipped; held in memory only, so a
     * skip lasts as long as this instance.
     */
    private final Set<String> mCalibrationSkipped = new HashSet<>();
    /**
     * Held weakly; once the peripheral manager has been collected, starts fail and the settings
     * methods see no selected brake.
     */
    protected final WeakReference<PeripheralManager> mPeripheralManager;
    /**
     * A copy-on-write set, so a delegate can be added or removed while a callback loop is
     * iterating, and adding the same delegate twice has no effect.
     */
    private final Set<CalibrationManagerDelegate> delegates = new CopyOnWriteArraySet<>();
    private SettingsManager mSettingsManager;
    private final SystemClockWrapper mSystemClockWrapper;

    /**
     * Latest calibration event of the current run, replayed to delegates added later; cleared by
     * endCalibration.
     */
    private CalibrationEvent lastCalibrationEvent;
    /**
     * The accessor currently claimed for calibration or, in the subclass, alignment; null when
     * nothing is running.
     */
    protected Accessor mAccessor;

    public CalibrationManagerImpl(PeripheralManager peripheralManager, SettingsManager settingsManager) {
        this(peripheralManager, settingsManager, new DefaultSystemClock());
    }

    public CalibrationManagerImpl(PeripheralManager peripheralManager, SettingsManager settingsManager, SystemClockWrapper systemClockWrapper) {
        mPeripheralManager = new WeakReference<>(peripheralManager);
        mSettingsManager = settingsManager;
        mSystemClockWrapper = systemClockWrapper;
    }

    private interface CalibrationDelegateAction {
        void perform(CalibrationManagerDelegate d);
    }

    private void delegates(CalibrationDelegateAction d) {
        for (CalibrationManagerDelegate delegate : delegates) {
            d.perform(delegate);
        }
    }

    @Override
    public synchronized boolean startCalibration() {
        PeripheralManager peripheralManager = mPeripheralManager.get();
        if (peripheralManager == null) {
            return false;
        }

        // A missing brake peripheral and the demo peripheral both refuse the start; the delegate
        // receives the brake peripheral, which may be null.
        if (peripheralManager.brakePeripheral() == null || peripheralManager.brakePeripheral().equals(peripheralManager.getDemoPeripheral())) {
	        delegates(d -> d.calibrationCannotStart(peripheralManager.brakePeripheral()));
            return false;
        }
        // A previous accessor is released before a new one is requested, so at most one is held.
        if (mAccessor != null) {
            mAccessor.release();
            mAccessor = null;
        }
	    Peripheral peripheral;
        mAccessor = peripheralManager.brakePeripheral().getAccessor();
        if (mAccessor != null) {
	        peripheral = mAccessor.getPeripheral();

            mAccessor.startCalibration();
	        delegates(d -> d.calibrationStarted(peripheral));
	        return true;
        }
	    delegates(d -> d.calibrationCannotStart(peripheralManager.brakePeripheral()));
	    return false;
    }

    @Override
    public synchronized boolean endCalibration() {
        if (mAccessor != null) {
	        // Clearing the event first means a delegate added after this point gets no stale event
	        // replayed.
	        lastCalibrationEvent = null;
	        mAccessor.endCalibration();
	        Peripheral peripheral = mAccessor.getPeripheral();
	        // onStop releases and nulls the accessor, so its peripheral is read beforehand for the
	        // calibrationEnded callback.
	        onStop();
	        delegates(d -> d.calibrationEnded(peripheral));
	        return true;
        }
        return false;
    }

    private void onStop() {
        if (mAccessor != null) {
            mAccessor.release();
            mAccessor = null;
        }
    }

	private void notifyNewDelegate(CalibrationManagerDelegate delegate) {
		if (mAccessor != null && lastCalibrationEvent != null) {
			delegate.calibrationEventOccurred(mAccessor.getPeripheral(), lastCalibrationEvent);
		}
    }

	/**
	 * CalibrationManager Interface
	 */
	@Override
	public void addDelegate(CalibrationManagerDelegate delegate) {
		delegates.add(delegate);
		notifyNewDelegate(delegate);
	}

	@Override
	public void removeDelegate(CalibrationManagerDelegate delegate) {
		delegates.remove(delegate);
	}



    /**
     * PeripheralManagerDelegate Interface
     */
    @Override
    public void peripheralDisconnected(PeripheralManager peripheralManager, Peripheral peripheral) {
        if (mAccessor != null && mAccessor.getPeripheral().equals(peripheral)) {
            onStop();
	        delegates(d -> d.calibrationStatusUpdate(peripheral, CalibrationState.NOT_ACTIVE));
        }
    }

    @Override
    public void peripheralDeselected(PeripheralManager peripheralManager, Peripheral peripheral) {
        // Deselection releases the accessor silently, whereas a disconnect also reports
        // NOT_ACTIVE.
        if (mAccessor != null && mAccessor.getPeripheral().equals(peripheral)) {
            onStop();
        }
    }

    @Override
    public void peripheralEventCreated(PeripheralManager peripheralManager, Peripheral peripheral, BaseEvent event) {
        if (event instanceof CalibrationEvent && mAccessor != null
                && mAccessor.getPeripheral().equals(peripheral)) {
	        lastCalibrationEvent = (CalibrationEvent) event;
	        delegates(d -> d.calibrationEventOccurred(peripheral, (CalibrationEvent) event));
        }
    }

    @Override
    public void peripheralCalibrationStateChanged(PeripheralManager peripheralManager, Peripheral peripheral, CalibrationState calibrationState) {
        if (mAccessor != null && mAccessor.getPeripheral().equals(peripheral)) {
	        delegates(d -> d.calibrationStatusUpdate(peripheral, calibrationState));
        }
    }

    @Override
    public void storeSuccess() {
        Peripheral peripheral = selectedBrakePeripheral();

        Optional.ofNullable(peripheral).ifPresent(
                p -> mSettingsManager.store(p.getConnectionIdentifierWithType(), SettingsFields.CALIBRATION_TIMESTAMP, mSystemClockWrapper.currentTimeMillis())
        );
    }

    @Override
    public void storeSkipped() {
        Peripheral peripheral = selectedBrakePeripheral();

        Optional.ofNullable(peripheral).ifPresent(p -> mCalibrationSkipped.add(p.getConnectionIdentifierWithType()));
    }

    @Override
    public boolean needsCalibration() {
        Peripheral peripheral = selectedBrakePeripheral();

        if (peripheral == null) {
            return false;
        }

        if (!peripheral.getPeripheralType().supportCalibration) {
            return false;
        }

        if (mCalibrationSkipped.contains(peripheral.getConnectionIdentifierWithType())) {
            return false;
        }

        // Worked example: if the stored timestamp is 1,000 ms and the clock reads 2,592,001,000
        // ms, the difference is exactly 30 days and calibration is due. At 29.9 days toDays
        // truncates to 29, so it is not due.
        long lastSuccessfulCalibration = mSettingsManager.getLong(peripheral.getConnectionIdentifierWithType(), SettingsFields.CALIBRATION_TIMESTAMP);
        long difference = mSystemClockWrapper.currentTimeMillis() - lastSuccessfulCalibration;
        return (TimeUnit.MILLISECONDS.toDays(difference) >= DAYS_BETWEEN_CALIBRATION);
    }

    @Override
    public void setSettingsManager(SettingsManager settingsManager) {
        this.mSettingsManager = settingsManager;
    }

    private Peripheral selectedBrakePeripheral() {
        PeripheralManager peripheralManager = mPeripheralManager.get();
        if (peripheralManager == null) {
            return null;
        }

        return peripheralManager.selectedBrakePeripheral();
    }
}
