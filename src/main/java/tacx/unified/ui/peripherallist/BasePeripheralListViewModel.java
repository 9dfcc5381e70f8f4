/*
 * Base for peripheral list screens. The constructor registers this view model as the interactor's
 * callback. onStart starts the interactor and scanning, and onStop stops both. Each list change
 * from the interactor is passed to the mapper, and the view reads the mapped rows through
 * getPeripheralItemViewList.
 */
package tacx.unified.ui.peripherallist;

import java.util.List;

import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.ui.base.BaseNavigation;
import tacx.unified.ui.base.BaseNavigationViewModel;

public abstract class BasePeripheralListViewModel<N extends BaseNavigation, D extends PeripheralListViewModelDelegate>
    extends BaseNavigationViewModel<N, D>
    implements PeripheralManagerInteractor.PeripheralManagerInteractorCallback {

  protected final PeripheralManagerInteractor mPeripheralManagerInteractor;
  protected final PeripheralMapper mPeripheralMapper;

  protected BasePeripheralListViewModel(N navigation,
      D delegate,
      PeripheralManagerInteractor peripheralManagerInteractor,
      PeripheralMapper peripheralMapper) {
    super(navigation, delegate);
    mPeripheralManagerInteractor = peripheralManagerInteractor;
    mPeripheralManagerInteractor.setPeripheralManagerInteractorCallback(this);
    mPeripheralMapper = peripheralMapper;
  }

  public List<PeripheralItemViewModel> getPeripheralItemViewList() {
    return mPeripheralMapper.getPeripheralItemViewList();
  }

  @Override
  protected void onStart() {
    mPeripheralManagerInteractor.start();
    mPeripheralManagerInteractor.startScanning();
  }

  @Override
  protected void onStop() {
    // Teardown stops the interactor first and then scanning, the same order used at startup.
    mPeripheralManagerInteractor.stop();
    mPeripheralManagerInteractor.stopScanning();
  }

  @Override
  public void peripheralListChanged(List<Peripheral> peripheralList) {
    mPeripheralMapper.mapPeripheralList(peripheralList);
  }
}
