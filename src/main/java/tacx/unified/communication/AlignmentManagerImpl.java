/*
 * Runs brake alignment on top of the calibration manager, reusing its peripheral manager reference
 * and accessor field but keeping its own list of alignment delegates. startAlignment picks the
 * brake peripheral, claims its accessor and reports RUNNING. Later peripheral events and
 * disconnects for that same peripheral end alignment by releasing the accessor and forward the
 * status to delegates. Any failed start leaves no accessor held and reports ERROR with no
 * peripheral.
 */
package tacx.unified.communication;

import java.util.ArrayList;

import tacx.unified.communication.peripherals.GeniusAccessor;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.communication.peripherals.TacxFECAccessor;
import tacx.unified.event.AlignmentEvent;
import tacx.unified.event.BaseEvent;

public class AlignmentManagerImpl extends CalibrationManagerImpl implements AlignmentManager{

	private final ArrayList<AlignmentManagerDelegate> alignmentDelegates = new ArrayList<>();

	public AlignmentManagerImpl(PeripheralManager peripheralManager) {
		// No settings manager is passed, so the inherited settings-based bookkeeping has none to
		// use unless setSettingsManager supplies one.
		super(peripheralManager, null);
	}

	private interface AlignmentDelegateAction {
		void perform(AlignmentManagerDelegate d);
	}

	private void delegates(AlignmentManagerImpl.AlignmentDelegateAction d) {
		for (AlignmentManagerDelegate delegate : alignmentDelegates) {
			d.perform(delegate);
		}
	}

	@Override
	public void addDelegate(AlignmentManagerDelegate delegate) {
		alignmentDelegates.add(delegate);
	}

	@Override
	public void removeDelegate(AlignmentManagerDelegate delegate) {
		alignmentDelegates.remove(delegate);
	}
	/**
	 * PeripheralManagerDelegate Interface
	 */
	@Override
	public void peripheralDisconnected(PeripheralManager peripheralManager, Peripheral peripheral) {
		if (mAccessor != null && mAccessor.getPeripheral().equals(peripheral)) {
			stopAlignment();
			delegates(d -> d.onAlignmentEventOccurred(peripheral, new AlignmentEvent(AlignmentEvent.AlignmentStatus.NONE)));
		}
	}

	@Override
	public void peripheralEventCreated(PeripheralManager peripheralManager, Peripheral peripheral, BaseEvent event) {
		if (mAccessor != null && mAccessor.getPeripheral().equals(peripheral) && event instanceof AlignmentEvent) {
			AlignmentEvent alignmentEvent = (AlignmentEvent) event;
			// Any status other than RUNNING is treated as final: the accessor is released before
			// delegates hear the event, so later events from that peripheral no longer match.
			if (((AlignmentEvent) event).getAlignmentStatus() != AlignmentEvent.AlignmentStatus.RUNNING) {
				stopAlignment();
			}
			delegates(d -> d.onAlignmentEventOccurred(peripheral, alignmentEvent));
		}
	}

	private void notifyError() {
		stopAlignment();
		delegates(d -> d.onAlignmentEventOccurred(null, new AlignmentEvent(AlignmentEvent.AlignmentStatus.ERROR)));
	}

	@Override
	public boolean startAlignment() {
		PeripheralManager peripheralManager = mPeripheralManager.get();
		if (peripheralManager == null) {
			return false;
		}
		// Releases any accessor left from a previous run before claiming a new one.
		stopAlignment();

		Peripheral sensor = peripheralManager.brakePeripheral();
		if (sensor != null) {
			mAccessor = sensor.getAccessor();
			if (mAccessor != null) {
				Peripheral peripheral = mAccessor.getPeripheral();

				// The demo peripheral is refused, and so is an accessor without a peripheral; both
				// end in an ERROR event.
				if (peripheral != null && !peripheral.equals(peripheralManager.getDemoPeripheral())) {
					if ((mAccessor instanceof GeniusAccessor || mAccessor instanceof TacxFECAccessor) && mAccessor.isValid()) {
						((GeniusAccessor)mAccessor).startAlignment();

						delegates(d -> d.onAlignmentEventOccurred(peripheral, new AlignmentEvent(AlignmentEvent.AlignmentStatus.RUNNING)));
						return true;
					} else {
						notifyError();
					}
				} else {
					notifyError();
				}
			} else {
				notifyError();
			}
		} else {
			notifyError();
		}
		return false;
	}

	@Override
	public void stopAlignment() {
		if (mAccessor != null) {
			mAccessor.release();
			mAccessor = null;
		}
	}

}
