/*
 * Relays a PeripheralManager's delegate events to a UI callback and exposes scan control through
 * DiscoveryService. start registers this object as a delegate and stop removes it. While
 * registered, most state events post a fresh full peripheral list and then a single-item change to
 * the main thread through ThreadManager, while connection failures and new events post their own
 * callback methods. The callback is held weakly and read again inside every posted task, so a
 * released listener stops receiving updates. setPeripheralManagerInteractorCallback must run
 * before any method that reads mCallback, because the field starts out null.
 */
package tacx.unified.ui.peripherallist;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.UUID;

import tacx.unified.communication.CalibrationState;
import tacx.unified.communication.DiscoveryService;
import tacx.unified.communication.PeripheralManager;
import tacx.unified.communication.ThreadManager;
import tacx.unified.communication.peripherals.ConnectionType;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.event.BaseEvent;
import tacx.unified.ui.base.BasePeripheralManagerDelegate;

public class PeripheralManagerInteractor extends BasePeripheralManagerDelegate {
    /**
     * A weak reference does not keep the listener reachable. Each setter call replaces it, so only
     * the most recent callback receives updates.
     */
    protected WeakReference<PeripheralManagerInteractorCallback> mCallback;
    private final DiscoveryService mDiscoveryService;
    private final PeripheralManager mPeripheralManager;
    protected final ThreadManager mThreadManager;

    public PeripheralManagerInteractor(DiscoveryService discoveryService, PeripheralManager peripheralManager, ThreadManager threadManager) {
        mDiscoveryService = discoveryService;
        mPeripheralManager = peripheralManager;
        mThreadManager = threadManager;
    }

    /**
     * This is the list each peripheralListChanged notification carries. Posted tasks fetch it when
     * they run, not when the event arrives.
     */
    public List<Peripheral> getPeripherals() {
        return mPeripheralManager.getAllPeripheralsAndDemo();
    }

    public Peripheral getDemoPeripheral() {
        return mPeripheralManager.getDemoPeripheral();
    }

    @Override
    public void peripheralManagerListChanged(PeripheralManager peripheralManager) {
        notifyListChanged();
    }

    @Override
    public void peripheralConnecting(PeripheralManager peripheralManager, Peripheral peripheral) {
        // The list refresh and the item change are posted as two separate tasks, list first. Most
        // handlers below use the same pair.
        notifyListChanged();
        notifyItemChanged(peripheral);
    }

    @Override
    public void peripheralConnected(PeripheralManager peripheralManager, Peripheral peripheral) {
        notifyListChanged();
        notifyItemChanged(peripheral);
    }

    @Override
    public void peripheralUpdated(PeripheralManager peripheralManager, Peripheral peripheral) {
        notifyListChanged();
        notifyItemChanged(peripheral);
    }

    @Override
    public void peripheralDisconnected(PeripheralManager peripheralManager, Peripheral peripheral) {
        notifyListChanged();
        notifyItemChanged(peripheral);
    }

    @Override
    public void peripheralDidFailToConnect(PeripheralManager peripheralManager, Peripheral peripheral, int connectionTries) {
        notifyListChanged();
        // No item notification is sent here. Instead, the failing peripheral and its try count go
        // to the callback on the main thread, after the list refresh has been posted.
        mThreadManager.runOnMain(() -> {
            PeripheralManagerInteractorCallback callback = mCallback.get();
            if (callback != null) {
                callback.peripheralItemConnectionFailed(peripheral, connectionTries);
            }
        });
    }

    @Override
    public void peripheralSelected(PeripheralManager peripheralManager, Peripheral peripheral) {
        notifyListChanged();
        notifyItemChanged(peripheral);
    }

    @Override
    public void peripheralDeselected(PeripheralManager peripheralManager, Peripheral peripheral) {
        notifyListChanged();
        notifyItemChanged(peripheral);
    }

    @Override
    public void peripheralEventCreated(PeripheralManager peripheralManager, Peripheral peripheral, BaseEvent baseEvent) {
        // Event data reaches only the per-event callback. The list is not refreshed for these
        // events.
        mThreadManager.runOnMain(() -> {
            PeripheralManagerInteractorCallback callback = mCallback.get();
            if (callback != null) {
                callback.peripheralEventDataItemChanged(peripheral, baseEvent);
            }
        });
    }

    @Override
    public void peripheralCalibrationStateChanged(PeripheralManager peripheralManager, Peripheral peripheral, CalibrationState calibrationState) {
        notifyListChanged();
        notifyItemChanged(peripheral);
    }

    @Override
    public void peripheralCharacteristicChanged(PeripheralManager peripheralManager, Peripheral peripheral, UUID characteristicUUID, byte[] value) {
        notifyListChanged();
        notifyItemChanged(peripheral);
    }

    @Override
    public void peripheralReady(PeripheralManager peripheralManager, Peripheral peripheral) {
        notifyListChanged();
        notifyItemChanged(peripheral);
    }

    @Override
    public void peripheralUnableToSubscribe(PeripheralManager peripheralManager, Peripheral peripheral, UUID characteristicUUID, UUID serviceUUID) {
        notifyListChanged();
        notifyItemChanged(peripheral);
    }

    public void restartScanning() {
        // Deselected state is cleared for both ANT and Bluetooth before the list is read. The
        // callback therefore receives the list as it stands after that clearing.
        mPeripheralManager.clearDeselected(ConnectionType.ANT, true);
        mPeripheralManager.clearDeselected(ConnectionType.BLUETOOTH, true);
        PeripheralManagerInteractorCallback callback = mCallback.get();
        // Unlike the delegate handlers, this callback and the one in updateList run directly on
        // the caller's thread rather than through runOnMain.
        if (callback != null) {
            callback.peripheralListChanged(getPeripherals());
        }
        mDiscoveryService.startScanning();
    }

    public void setPeripheralManagerInteractorCallback(PeripheralManagerInteractorCallback callback) {
        mCallback = new WeakReference<>(callback);
    }

    public void updateList() {
        PeripheralManagerInteractorCallback callback = mCallback.get();
        if (callback != null) {
            callback.peripheralListChanged(getPeripherals());
        }
    }

    public void startScanning() {
        updateList();
        // Auto-stop is switched off before scanning starts, and the current list is pushed first.
        mDiscoveryService.setAutoStopScanning(false);
        mDiscoveryService.startScanning();
    }

    public void stopScanning() {
        // This does not stop discovery itself. It only re-enables auto-stop, so DiscoveryService
        // decides when scanning ends.
        mDiscoveryService.setAutoStopScanning(true);
    }

    public void start() {
        // Until stop removes it, the manager invokes the overrides above, and each of them hops to
        // the main thread before touching the callback.
        mPeripheralManager.addDelegate(this);
    }

    public void stop() {
        mPeripheralManager.removeDelegate(this);
    }

    private void notifyListChanged() {
        mThreadManager.runOnMain(() -> {
            // The callback is read inside the task rather than at posting time, so a listener
            // released in between is skipped.
            PeripheralManagerInteractorCallback callback = mCallback.get();
            if (callback != null) {
                callback.peripheralListChanged(getPeripherals());
            }
        });
    }

    private void notifyItemChanged(Peripheral peripheral) {
        mThreadManager.runOnMain(() -> {
            PeripheralManagerInteractorCallback callback = mCallback.get();
            if (callback != null) {
                callback.peripheralItemChanged(peripheral);
            }
        });
    }

    /**
     * Every method has an empty default, so implementers override only the notifications they
     * need.
     */
    public interface PeripheralManagerInteractorCallback {
        default void peripheralListChanged(List<Peripheral> peripheralList) {
        }

        default void peripheralEventDataItemChanged(Peripheral changedPeripheral, BaseEvent baseEvent) {
        }

        default void peripheralItemChanged(Peripheral changedPeripheral) {
        }

        default void peripheralItemConnectionFailed(Peripheral changedPeripheral, int connectionTries) {
        }
    }
}
