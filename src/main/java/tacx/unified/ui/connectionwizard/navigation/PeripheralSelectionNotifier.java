/*
 * Listens to the peripheral manager for disconnect and ready callbacks between startListening and
 * stopListening, and reposts each one to the main thread for a single listener. The listener field
 * is volatile, so a value set on one thread is seen by the manager's callback thread.
 */
package tacx.unified.ui.connectionwizard.navigation;

import tacx.unified.InstanceManager;
import tacx.unified.communication.PeripheralManager;
import tacx.unified.communication.ThreadManager;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.ui.base.BasePeripheralManagerDelegate;

public class PeripheralSelectionNotifier extends BasePeripheralManagerDelegate {
  private final PeripheralManager mPeripheralManager;
  private final ThreadManager mThreadManager;
  private volatile PeripheralSelectionListener mListener;

  public PeripheralSelectionNotifier() {
    this(InstanceManager.peripheralManager(), InstanceManager.threadManager());
  }

  public PeripheralSelectionNotifier(PeripheralManager peripheralManager, ThreadManager threadManager) {
    mPeripheralManager = peripheralManager;
    mThreadManager = threadManager;
  }

  public void setListener(PeripheralSelectionListener listener) {
    mListener = listener;
  }

  public void startListening() {
    mPeripheralManager.addDelegate(this);
  }

  public void stopListening() {
    mPeripheralManager.removeDelegate(this);
  }

  @Override
  public void peripheralDisconnected(PeripheralManager peripheralManager, Peripheral peripheral) {
    // The outer check avoids posting a task when no listener is set. The inner check repeats it
    // because setListener(null) may run before the posted task does.
    if (mListener != null) {
      mThreadManager.runOnMain(() -> {
        if (mListener != null) {
          mListener.onPeripheralDisconnected(peripheral);
        }
      });
    }
  }

  @Override
  public void peripheralReady(PeripheralManager peripheralManager, Peripheral peripheral) {
    if (mListener != null) {
      mThreadManager.runOnMain(() -> {
        if (mListener != null) {
          mListener.onPeripheralReady(peripheral);
        }
      });
    }
  }
}
