/*
 * Device-list view model for the connection wizard. The public constructor builds a scanning
 * interactor from shared services and a mapper that applies TrainersFilter, so heart-rate and
 * speed-and-cadence sensors never appear in the list. Button presses are passed on to navigation,
 * and restartScanning reuses the interactor inherited from the base class.
 */
package tacx.unified.ui.connectionwizard.devicelist;

import tacx.unified.InstanceManager;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.ui.peripherallist.BasePeripheralListViewModel;
import tacx.unified.ui.peripherallist.PeripheralListViewModelDelegate;
import tacx.unified.ui.peripherallist.PeripheralManagerInteractor;
import tacx.unified.ui.peripherallist.PeripheralMapper;

public class PeripheralListViewModel<N extends PeripheralListViewModelNavigation>
    extends BasePeripheralListViewModel<N, PeripheralListViewModelDelegate> {
  private Peripheral mSelectedSpeedCadenceSensor;

  public PeripheralListViewModel(PeripheralListViewModelDelegate delegate, N navigation) {
    // The same delegate is given both to the mapper and to the base class.
    this(delegate, navigation,
        /* peripheralManagerInteractor: */ new PeripheralManagerInteractor(
            InstanceManager.discoveryService(),
            InstanceManager.peripheralManager(),
            InstanceManager.threadManager()
        ),
        /* peripheralMapper: */ new PeripheralMapper(delegate, new TrainersFilter())
    );
  }

  /**
   * Lets subclasses or tests supply their own interactor and mapper instead of the shared
   * instances.
   */
  protected PeripheralListViewModel(PeripheralListViewModelDelegate delegate,
      N navigation,
      PeripheralManagerInteractor peripheralManagerInteractor,
      PeripheralMapper peripheralMapper) {
    super(navigation, delegate, peripheralManagerInteractor, peripheralMapper);
  }

  public void doNotSeeDevicePressed() {
    getNavigation().onDoNotSeeDevicePressed();
  }

  public void purchaseDevicePressed() {
    getNavigation().onPurchaseDevicePressed();
  }

  public void restartScanning() {
    mPeripheralManagerInteractor.restartScanning();
  }
}
