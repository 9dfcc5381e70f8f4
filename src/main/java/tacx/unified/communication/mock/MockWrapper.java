/*
 * Imitates a Bluetooth device wrapper. connect, disconnect and updateRssi call each delegate
 * directly on the caller's thread. The delegates they call come from a copy of the delegate set,
 * taken under the read lock, while adding or removing a delegate takes the write lock. The wrapper
 * never reports itself connected or ready. Characteristic lookup depends only on the stored
 * peripheral mode.
 */
package tacx.unified.communication.mock;

import lormetra.rs.le.LeRemoteDevice;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import tacx.unified.communication.ant.RemoteWrapperDelegate;
import tacx.unified.communication.bluetooth.BluetoothRemoteDeviceWrapper;
import tacx.unified.communication.bluetooth.Characteristic;
import tacx.unified.communication.peripherals.PeripheralMode;

public class MockWrapper extends BluetoothRemoteDeviceWrapper {

    /**
     * Guarded by delegateReadWriteLock. Callbacks run over a copy taken under the read lock, so a
     * delegate may call addDelegate or removeDelegate from a callback.
     */
    final HashSet<RemoteWrapperDelegate> delegates = new HashSet<>();
    /**
     * A read-write lock lets several callers copy the delegate set at once, while additions and
     * removals take it exclusively.
     */
    ReadWriteLock delegateReadWriteLock = new ReentrantReadWriteLock();
    /**
     * The constructor replaces this default with the remote device's address, which getAddress
     * then returns.
     */
    String identifier = "1";
    String name = "MockWrapper";
    /**
     * The mode only decides which required-characteristic list hasCharacteristic searches.
     */
    PeripheralMode peripheralMode = PeripheralMode.APPLICATION;

    public MockWrapper(LeRemoteDevice remoteDevice, String name) {
        super(remoteDevice, name);
        this.name = name;
        this.identifier = remoteDevice.getAddress();
    }

    /**
     * The value passed to every delegate by updateRssi.
     */
    public int rssi = 0;

    @Override
    public void addDelegate(RemoteWrapperDelegate delegate) {
        delegateReadWriteLock.writeLock().lock();
        try {
            // The set ignores a delegate that is added a second time, so each one receives a
            // callback only once per event.
            delegates.add(delegate);
        } finally {
            delegateReadWriteLock.writeLock().unlock();
        }
    }

    @Override
    public void removeDelegate(RemoteWrapperDelegate delegate) {
        delegateReadWriteLock.writeLock().lock();
        try {
            delegates.remove(delegate);
        } finally {
            delegateReadWriteLock.writeLock().unlock();
        }
    }

    private List<RemoteWrapperDelegate> snapshotDelegates() {
        delegateReadWriteLock.readLock().lock();
        try {
            // The copy is made under the read lock and walked after the lock is released, so
            // callbacks run without holding the lock.
            return new ArrayList<>(delegates);
        } finally {
            delegateReadWriteLock.readLock().unlock();
        }
    }

    @Override
    public boolean sendAntAcknowledge(int deviceType, byte[] bytes, final boolean resentAfterError, Class clazz) {
        // ANT acknowledged sends always report failure.
        return false;
    }

    @Override
    public String getAddress() {
        return identifier;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void connect() {
        // Each delegate gets connecting, connected and ready in that order before the next
        // delegate is called. The order of delegates follows the HashSet and is not fixed.
        for (RemoteWrapperDelegate delegate : snapshotDelegates()) {
            delegate.onConnecting(this);
            delegate.onConnected(this);
            delegate.onReady(this);
        }
    }

    @Override
    public void disconnect() {
        for (RemoteWrapperDelegate delegate : snapshotDelegates()) {
            delegate.onDisconnected(this);
        }
    }

    @Override
    public boolean isConnected() {
        // Stays false even after connect has told the delegates that the device is ready.
        return false;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public LeRemoteDevice getRemoteDevice(){return null;}

    @Override
    public void setPeripheralMode(PeripheralMode peripheralMode){
        this.peripheralMode = peripheralMode;
    }

    @Override
    public PeripheralMode getPeripheralMode() {
        return peripheralMode;
    }

    @Override
    public void updateRssi() {
        for (RemoteWrapperDelegate delegate : snapshotDelegates()) {
            delegate.onRssi(this, rssi);
        }
    }

    @Override
    public boolean hasCharacteristic(final UUID characteristicUUID, UUID serviceUUID) {
        // Application mode searches requiredCharacteristic and any other mode searches the DFU
        // list. The service UUID is ignored, so only the characteristic UUID has to match.
        if (getPeripheralMode().equals(PeripheralMode.APPLICATION)){
            for (Characteristic c : requiredCharacteristic){
                if (c.characteristicUUID.equals(characteristicUUID)){
                    return true;
                }
            }
        }
        else {
            for (Characteristic c : requiredCharacteristicDfuMode){
                if (c.characteristicUUID.equals(characteristicUUID)){
                    return true;
                }
            }
        }
        return false;
    }
}
