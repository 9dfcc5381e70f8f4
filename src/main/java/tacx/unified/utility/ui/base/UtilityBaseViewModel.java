/*
 * Base view model that tracks the first connected peripheral while the screen is started. onStart
 * registers it as the interactor's callback and starts the interactor; onStop stops the interactor
 * and clears the callback. The list, item and connection-failure callbacks query the peripheral
 * manager again. They call onUpdateCurrentPeripheral only when the result differs.
 */
package tacx.unified.utility.ui.base;

import java.util.List;

import tacx.unified.communication.PeripheralManager;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.event.BaseEvent;
import tacx.unified.ui.base.BaseNavigation;
import tacx.unified.ui.base.BaseNavigationViewModel;
import tacx.unified.ui.base.BaseViewModelObservable;
import tacx.unified.ui.peripherallist.PeripheralManagerInteractor;

public class UtilityBaseViewModel<N extends BaseNavigation, O extends BaseViewModelObservable> extends BaseNavigationViewModel<N, O> implements PeripheralManagerInteractor.PeripheralManagerInteractorCallback {
    final protected PeripheralManager mPeripheralManager;
    private final PeripheralManagerInteractor mPeripheralManagerInteractor;

    /**
     * The peripheral last passed to onUpdateCurrentPeripheral, for subclasses to read.
     */
    protected Peripheral mPeripheral;

    protected UtilityBaseViewModel(N navigation, O observable, final PeripheralManager peripheralManager, final PeripheralManagerInteractor peripheralManagerInteractor){
        super(navigation, observable);

        this.mPeripheralManager = peripheralManager;
        this.mPeripheralManagerInteractor = peripheralManagerInteractor;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Forced, so subclasses get a callback on every start even when the peripheral has not
        // changed.
        updateCurrentPeripheral(true);

        this.mPeripheralManagerInteractor.setPeripheralManagerInteractorCallback(this);
        this.mPeripheralManagerInteractor.start();
        this.mPeripheralManagerInteractor.updateList();
    }

    @Override
    protected void onStop() {
        super.onStop();

        this.mPeripheralManagerInteractor.stop();
        this.mPeripheralManagerInteractor.setPeripheralManagerInteractorCallback(null);
    }

    /**
     * Event data does not change which peripheral is first connected, so nothing is updated here.
     */
    @Override
    public void peripheralEventDataItemChanged(Peripheral peripheral, BaseEvent baseEvent){

    }

    @Override
    public void peripheralItemChanged(Peripheral peripheral) {
        updateCurrentPeripheral();
    }

    @Override
    public void peripheralItemConnectionFailed(Peripheral peripheral, int connectionTries) {
        updateCurrentPeripheral();
    }

    @Override
    public void peripheralListChanged(List<Peripheral> list) {
        updateCurrentPeripheral();
    }

    private void updateCurrentPeripheral() {
        updateCurrentPeripheral(false);
    }

    private void updateCurrentPeripheral(boolean always) {
        Peripheral oldPeripheral = mPeripheral;
        Peripheral newPeripheral = mPeripheralManager.getFirstConnectedPeripheral();

        // Compared by reference, not by equals.
        if(always || oldPeripheral != newPeripheral) {
            mPeripheral = newPeripheral;

            onUpdateCurrentPeripheral(mPeripheral, oldPeripheral);
        }
    }

    /**
     * Hook for subclasses that receives the new and the previous peripheral; empty here.
     */
    protected void onUpdateCurrentPeripheral(Peripheral peripheral, Peripheral oldPeripheral) {
    }
}
