/*
 * Simulates a remote device connection whose outcome is chosen beforehand. allowConnected and
 * allowReady decide which callbacks connect sends to each registered delegate, and the state
 * setters let a test force isConnected, isReady and isConnecting directly. Delegates are kept in a
 * set guarded by a read-write lock, and connect, disconnect and updateRssi all notify from a copy,
 * so they can run while delegates are being added or removed. ANT sends and support checks report
 * success without doing anything.
 */
package tacx.unified.communication.mock;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import tacx.unified.communication.ant.RemoteDeviceWrapper;
import tacx.unified.communication.ant.RemoteWrapperDelegate;
import tacx.unified.communication.peripherals.ConnectionType;
import tacx.unified.communication.peripherals.PeripheralMode;

public class MockRemoteDeviceWrapper implements RemoteDeviceWrapper {
    /**
     * Both allow flags start false, so connect reports a failed connection until a test enables
     * them.
     */
    boolean allowConnected;
    boolean allowReady;
    int rssi;
    /**
     * A HashSet, so adding the same delegate twice keeps one entry, and the callback order among
     * delegates is not defined.
     */
    final HashSet<RemoteWrapperDelegate> delegates = new HashSet<>();
    /**
     * Add and remove take the write lock. Callbacks run over a copy taken under the read lock, so
     * a delegate may call addDelegate or removeDelegate from a callback.
     */
    ReadWriteLock delegateReadWriteLock = new ReentrantReadWriteLock();

    /**
     * Returns a new list on each call, which later add or remove calls do not change.
     */
    private List<RemoteWrapperDelegate> snapshotDelegates() {
        delegateReadWriteLock.readLock().lock();
        try {
            return new ArrayList<>(delegates);
        } finally {
            delegateReadWriteLock.readLock().unlock();
        }
    }

    /**
     * All three states start true, so a new wrapper reports itself connected and ready before
     * connect has ever run.
     */
    boolean connecting = true;
    boolean connected = true;
    boolean ready = true;

    PeripheralMode peripheralMode = PeripheralMode.APPLICATION;
    ConnectionType connectionType = ConnectionType.BLUETOOTH;
    String identifier = "";
    String name = "";

    @Override
    public void addDelegate(RemoteWrapperDelegate delegate) {
        delegateReadWriteLock.writeLock().lock();
        try {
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

    @Override
    public boolean sendAntAcknowledge(int deviceType, byte[] data, boolean resentAfterError, Class messageType) {
        return true;
    }

    @Override
    public boolean sendAntBroadcast(int deviceType, byte[] data, boolean resentAfterError, Class messageType) {
        return true;
    }

    @Override
    public int getDeviceNumber() {
        return 0;
    }

    public boolean isAllowConnected() {
        return allowConnected;
    }

    public void setAllowConnected(boolean allowConnected) {
        this.allowConnected = allowConnected;
    }

    public boolean isAllowReady() {
        return allowReady;
    }

    public void setAllowReady(boolean allowReady) {
        this.allowReady = allowReady;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPeripheralMode(PeripheralMode mode) {
        peripheralMode = mode;
    }

    public void setConnectionType(ConnectionType connectionType) {
        this.connectionType = connectionType;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public String getAddress() {
        // The address is the identifier, which stays empty until setIdentifier is called.
        return identifier;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getConnectionIdentifierWithType() {
        return null;
    }

    @Override
    public void connect() {
        // Each delegate gets a sequence set by the flags. With allowConnected false it gets
        // onConnecting, then onFailToConnect(0). With both flags true it gets onConnecting,
        // onConnected, onReady. With only allowConnected true it gets onConnecting, onConnected,
        // then onFailToConnect(0). The connected and ready flags are set inside the loop, so with
        // no delegates connect changes no state, and connecting is never changed here.
        for (RemoteWrapperDelegate delegate : snapshotDelegates()) {
            delegate.onConnecting(this);
            if (allowConnected) {
                delegate.onConnected(this);
                connected = true;
                if (allowReady) {
                    delegate.onReady(this);
                    ready = true;
                } else {
                    delegate.onFailToConnect(this, 0);
                }
            } else {
                delegate.onFailToConnect(this, 0);
            }
        }

    }

    @Override
    public void disconnect() {
        // The flags are cleared before delegates are notified, so a delegate that queries
        // isConnected or isReady from onDisconnected already sees false.
        connected = false;
        ready = false;
        for (RemoteWrapperDelegate delegate : snapshotDelegates()) {
            delegate.onDisconnected(this);
        }
    }

    @Override
    public void release() {

    }

    @Override
    public void setConnectionDelay(long delay) {

    }

    @Override
    public boolean isReconnectEnabled() {
        return false;
    }

    @Override
    public void setReconnectEnabled(boolean keepConnected) {

    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setConnecting(boolean connecting) {
        this.connecting = connecting;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public boolean isConnecting() {
        return connecting;
    }

    @Override
    public PeripheralMode getPeripheralMode() {
        return peripheralMode;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    @Override
    public void updateRssi() {
        // Pushes the value stored by setRssi; setRssi itself notifies nobody.
        for (RemoteWrapperDelegate delegate : snapshotDelegates()) {
            delegate.onRssi(this, rssi);
        }
    }

    @Override
    public ConnectionType getConnectionType() {
        return connectionType;
    }

    @Override
    public boolean isSupported(int deviceType) {
        return true;
    }
}
