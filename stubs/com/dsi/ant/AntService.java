package com.dsi.ant;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.dsi.ant.channel.AntChannelProvider;

/**
 * Stand-in for the ANT Radio Service of the ANT Android SDK (com.dsi.ant), which no registry
 * serves. Its radio has free channels but no ANT device in range: channels open, search and close,
 * and nothing is received.
 */
public class AntService {

    private final AntChannelProvider channelProvider = new AntChannelProvider();

    /**
     * The binder is ignored here, while the SDK's AntService talks to the ANT Radio Service
     * through it.
     */
    public AntService(IBinder binder) {
    }

    public AntChannelProvider getChannelProvider() {
        return channelProvider;
    }

    /**
     * The service is always there: binding succeeds and, as on Android, the connection is reported
     * later on the main thread.
     */
    public static boolean bindService(Context context, ServiceConnection connection) {
        new Handler(Looper.getMainLooper()).post(() ->
                connection.onServiceConnected(new ComponentName(context, AntService.class), new Binder()));
        return true;
    }
}
