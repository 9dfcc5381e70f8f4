/*
 * Keeps a list of PeripheralItemViewModel rows built from filtered peripherals and reports row
 * changes to a weakly held delegate. mapPeripheralList rebuilds the whole list and must run before
 * the per-item methods. Those methods find their row by id and do nothing when it is missing. Each
 * per-item method updates the row in place, then passes the row's position and the row itself to
 * the delegate's peripheralItemDidChange. With no delegate set, updates still apply to the list.
 */
package tacx.unified.ui.peripherallist;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import tacx.unified.base.UnitType;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.event.BaseEvent;
import tacx.unified.event.RssiEvent;

public class PeripheralMapper {
    /**
     * The same list instance is returned by getPeripheralItemViewList and passed to the delegate.
     * Holders therefore see a live list that the next mapPeripheralList call clears and refills.
     */
    private final List<PeripheralItemViewModel> mPeripheralItemViewModelList;
    private final PeripheralFilter mTrainerFilter;

    /**
     * Returned by getPositionPeripheral when no row carries the peripheral's id.
     */
    private static final int NO_POSITION = -1;

    private WeakReference<PeripheralListViewModelDelegate> mDelegate = new WeakReference<>(null);

    public PeripheralMapper(PeripheralFilter trainerFilter) {
        mDelegate = new WeakReference<>(null);
        mPeripheralItemViewModelList = new ArrayList<>();
        mTrainerFilter = trainerFilter;
    }

    public PeripheralMapper(PeripheralListViewModelDelegate delegate, PeripheralFilter trainerFilter) {
        mDelegate = new WeakReference<>(delegate);
        mPeripheralItemViewModelList = new ArrayList<>();
        mTrainerFilter = trainerFilter;
    }

    public void setDelegate(PeripheralListViewModelDelegate delegate) {
        mDelegate = new WeakReference<>(delegate);
    }

    public List<PeripheralItemViewModel> getPeripheralItemViewList() {
        return mPeripheralItemViewModelList;
    }

    public void mapPeripheralItem(Peripheral peripheral) {
        int position = getPositionPeripheral(peripheral);
        if (position != NO_POSITION) {
            PeripheralItemViewModel peripheralItemViewModel = mPeripheralItemViewModelList.get(position);
            // The row recomputes its own connection state; the mapper only locates the row and
            // announces the change.
            peripheralItemViewModel.updateConnectionStatePeripheralItemState();

            PeripheralListViewModelDelegate delegate = mDelegate.get();
            if (delegate != null) {
                delegate.peripheralItemDidChange(position, peripheralItemViewModel);
            }
        }
    }

    public void mapPeripheralConnectionFail(Peripheral peripheral) {
        int position = getPositionPeripheral(peripheral);
        if (position != NO_POSITION) {
            PeripheralItemViewModel peripheralItemViewModel = mPeripheralItemViewModelList.get(position);
            // This overwrites whatever state the row had with CONNECTION_FAIL.
            peripheralItemViewModel.setConnectionState(ConnectionState.CONNECTION_FAIL);

            PeripheralListViewModelDelegate delegate = mDelegate.get();
            if (delegate != null) {
                delegate.peripheralItemDidChange(position, peripheralItemViewModel);
            }
        }
    }

    public void mapPeripheralWithUnitTypeValue(Peripheral peripheral, BaseEvent baseEvent) {
        int position = getPositionPeripheral(peripheral);
        if (position != NO_POSITION) {
            PeripheralItemViewModel peripheralItemViewModel = mPeripheralItemViewModelList.get(position);

            // RSSI is taken from any RssiEvent, whatever the row's unit type. The display value
            // below is applied only when the event's unit type matches the row's.
            if (baseEvent instanceof RssiEvent) {
                peripheralItemViewModel.setRssi(((RssiEvent) baseEvent).getRssi());
            }

            PeripheralItemViewModel.UnitType viewModelUnitType = peripheralItemViewModel.getUnitType();
            UnitType unitType = baseEvent.getUnitType();
            if (PeripheralItemViewModelUtils.unitTypeCorrespondsToViewModelUnitType(unitType, viewModelUnitType)) {
                peripheralItemViewModel.setEventValue(baseEvent.displayValue());
            }

            // The delegate is told of a change even when neither field was updated.
            PeripheralListViewModelDelegate delegate = mDelegate.get();
            if (delegate != null) {
                delegate.peripheralItemDidChange(position, peripheralItemViewModel);
            }
        }
    }

    public void mapPeripheralList(List<Peripheral> peripherals) {
        // The list is cleared before filtering, so a peripheral dropped by the filter loses its
        // row, and positions the delegate held earlier no longer apply.
        mPeripheralItemViewModelList.clear();

        List<Peripheral> subList = mTrainerFilter.filter(peripherals);
        for (Peripheral peripheral : subList) {
            mPeripheralItemViewModelList.add(new PeripheralItemViewModel(peripheral));
        }

        PeripheralListViewModelDelegate delegate = mDelegate.get();
        if (delegate != null) {
            delegate.peripheralListDidChange(mPeripheralItemViewModelList);
        }
    }

    /**
     * A linear scan returns the first index whose id equals the peripheral's. With row ids 7, 3, 9
     * and a peripheral with id 9 it returns 2; with id 5 it returns NO_POSITION.
     */
    private int getPositionPeripheral(Peripheral peripheral) {
        int position = NO_POSITION;
        for (int i = 0; i < mPeripheralItemViewModelList.size(); i++) {
            if (mPeripheralItemViewModelList.get(i).getId() == PeripheralItemViewModelUtils.getId(peripheral)) {
                position = i;
                break;
            }
        }
        return position;
    }
}
