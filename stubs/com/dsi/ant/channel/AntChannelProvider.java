package com.dsi.ant.channel;

import android.content.Context;
import android.os.RemoteException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the ANT Android SDK's channel provider (see {@link com.dsi.ant.AntService}): hands
 * out the radio's 8 channels. Every channel can background scan.
 */
public class AntChannelProvider {

    private final boolean[] inUse = new boolean[8];

    /**
     * Messages from the radio reach the channels' handlers on this thread, in order.
     */
    final ExecutorService radioThread = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "ANT radio");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * @return a free channel on the network, or null when all are in use.
     */
    public synchronized AntChannel acquireChannel(Context context, PredefinedNetwork network, Capabilities capabilities) {
        // Network and capabilities are ignored. When no channel fits, the SDK throws
        // ChannelNotAvailableException instead of returning null.
        for (int number = 0; number < inUse.length; number++) {
            if (!inUse[number]) {
                inUse[number] = true;
                return new AntChannel(this, number);
            }
        }
        return null;
    }

    public synchronized int getNumChannelsAvailable(Capabilities capabilities) throws RemoteException {
        int available = 0;
        for (boolean used : inUse) {
            if (!used) {
                available++;
            }
        }
        return available;
    }

    synchronized void release(int number) {
        inUse[number] = false;
    }
}
