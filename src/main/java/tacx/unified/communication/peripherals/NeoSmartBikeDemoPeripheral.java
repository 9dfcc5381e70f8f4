/*
 * Simulates a smart-bike connection without hardware, stepping through disconnected, connecting,
 * readying and ready with random delays on the main thread. connect schedules onConnected, which
 * marks the peripheral connected and then schedules onReady. A disconnect during connecting or
 * readying raises a cancel flag. The next scheduled callback consumes that flag and stops, and
 * until then connect and select do nothing.
 */
package tacx.unified.communication.peripherals;

import tacx.unified.InstanceManager;
import tacx.unified.communication.ThreadManager;
import tacx.unified.communication.ant.RemoteDeviceWrapper;

public class NeoSmartBikeDemoPeripheral extends BushidoDemoPeripheral {
    private static final long CONNECT_DELAY_MS = 5000;
    private static final long READY_DELAY_MS = 5000;

    private enum ConnectionState { DISCONNECTED, CONNECTING, READYING, READY };

    private ConnectionState mConnectionState = ConnectionState.DISCONNECTED;

    /**
     * Set by disconnect while a connection is in progress, and cleared by the next onConnected or
     * onReady, which then returns early.
     */
    private boolean mConnectionCancelled = false;

    private final ThreadManager mThreadManager;

    public NeoSmartBikeDemoPeripheral() {
        name = "Tacx Smart Bike";
        this.mThreadManager = InstanceManager.threadManager();
    }

    @Override
    public void connect() {
        if (mConnectionCancelled) {
            return;
        }

        mConnectionState = ConnectionState.CONNECTING;

        // Math.random is in [0, 1), so after truncation the delay is 0 to 4999 ms; for example 0.6
        // gives 3000.
        mThreadManager.runOnMainDelayed(() -> NeoSmartBikeDemoPeripheral.this.onConnected(null), (long) (Math.random() * CONNECT_DELAY_MS));
    }

    @Override
    public void deselect() {
        // Disconnecting first lets an in-progress connection be cancelled before the parent
        // handles deselection.
        disconnect();

        super.deselect();
    }

    @Override
    public void disconnect() {
        // isReadying also covers CONNECTING, so a disconnect in either in-progress state cancels
        // the pending callback.
        if (isReadying()) {
            mConnectionCancelled = true;
        }

        mConnectionState = ConnectionState.DISCONNECTED;

        super.disconnect();
    }

    @Override
    public Capability[] getCapabilities() {
        Capability[] bushidoDemoCapabilities = super.getCapabilities();
        Capability[] extraCapabilities = { Capability.ROAD_FEEL };

        // The parent's capabilities come first with ROAD_FEEL appended, so a parent array of
        // length 3 yields length 4.
        Capability[] capabilities = new Capability[bushidoDemoCapabilities.length + extraCapabilities.length];

        System.arraycopy(bushidoDemoCapabilities, 0, capabilities, 0, bushidoDemoCapabilities.length);
        System.arraycopy(extraCapabilities, 0, capabilities, bushidoDemoCapabilities.length, extraCapabilities.length);

        return capabilities;
    }

    @Override
    public PeripheralType getPeripheralType() {
        return PeripheralType.NEO_SMART_BIKE;
    }

    @Override
    public boolean isConnecting() {
        return mConnectionState == ConnectionState.CONNECTING;
    }

    @Override
    public boolean isReady() {
        return mConnectionState == ConnectionState.READY;
    }

    @Override
    public boolean isReadying() {
        return isConnecting() || mConnectionState == ConnectionState.READYING;
    }

    @Override
    public void onConnected(RemoteDeviceWrapper wrapper) {
        // A cancelled connect ends here with the state still DISCONNECTED, and no ready callback
        // is scheduled.
        if (mConnectionCancelled) {
            mConnectionCancelled = false;

            return;
        }

        mConnectionState = ConnectionState.READYING;

        setStateConnected(true);
        super.onConnected(wrapper);

        mThreadManager.runOnMainDelayed(() -> NeoSmartBikeDemoPeripheral.this.onReady(null), (long) (Math.random() * READY_DELAY_MS));
    }

    @Override
    public void onReady(RemoteDeviceWrapper wrapper) {
        if (mConnectionCancelled)
        {
            mConnectionCancelled = false;

            return;
        }

        mConnectionState = ConnectionState.READY;

        super.onReady(wrapper);
    }

    @Override
    public void select() {
        if (mConnectionCancelled) {
            return;
        }

        super.select();
    }
}
