/*
 * Links the program to the Android ANT radio service. It binds to the service and listens for
 * channel-provider broadcasts as soon as it is constructed. When the service connects, the channel
 * provider is stored and the inherited availability flags are recomputed from the number of free
 * channels. AndroidAntChannel asks acquireChannel for SDK channels. Channel events go to that
 * channel, and adapter events come back here.
 */
package tacx.unified.android;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.dsi.ant.AntService;
import com.dsi.ant.AntSupportChecker;
import com.dsi.ant.channel.AntChannel;
import com.dsi.ant.channel.AntChannelProvider;
import com.dsi.ant.channel.AntCommandFailedException;
import com.dsi.ant.channel.BackgroundScanState;
import com.dsi.ant.channel.BurstState;
import com.dsi.ant.channel.Capabilities;
import com.dsi.ant.channel.IAntAdapterEventHandler;
import com.dsi.ant.channel.PredefinedNetwork;
import com.dsi.ant.message.LibConfig;

import tacx.unified.InstanceManager;
import tacx.unified.communication.ant.AbstractAntDevice;
import tacx.unified.communication.ant.AntDevice;

public class AndroidAntDevice extends AbstractAntDevice implements AntDevice, IAntAdapterEventHandler {

    private final Context context;

	public AndroidAntDevice(Context ctx) {
        context = ctx;
        doBindAntRadioService();
    }

	 /**
	  * Returns null when the service is not connected, when no channel is free or on any error,
	  * which makes assign return false. A null key requests the public network and any non-null
	  * key requests the ANT+ network; the key bytes themselves are not passed.
	  */
	 AntChannel acquireChannel(AndroidAntChannel channel, byte[] networkKey) {
        AntChannel antChannel = null;
        try {
            Capabilities c = new Capabilities();
            if (antChannelProvider != null) {

                if (networkKey == null) {
                    antChannel = antChannelProvider.acquireChannel(context,
                            PredefinedNetwork.PUBLIC, c);
                } else {
                    antChannel = antChannelProvider.acquireChannel(context,
                            PredefinedNetwork.ANT_PLUS, c);
                }
            }
            if (antChannel != null) {
                antChannel.setChannelEventHandler(channel);
                antChannel.setAdapterEventHandler(this);
                // Only channel-ID output is enabled, so received messages carry the sender's
                // channel ID. The setting applies to the whole adapter, not only this channel.
                setLibConfig(antChannel, false, false, true);
            }
            return antChannel;

        } catch (Exception e) {
            InstanceManager.crashReporterManager().report(e);

        }
        return null;
    }

    private void setLibConfig(AntChannel antChannel,  boolean rxTimestamp, boolean rxRssi, boolean rxChannelID) {
        LibConfig libconfig = new LibConfig();
        if (rxTimestamp) {
            libconfig.setEnableRxTimestampOutput(true);
        }
        if (rxChannelID) {
            libconfig.setEnableChannelIdOutput(true);
        }
        if (rxRssi) {
            libconfig.setEnableRssiOutput(true);
        }
        try {
            antChannel.setAdapterWideLibConfig(libconfig);
        } catch (RemoteException | AntCommandFailedException e) {
            InstanceManager.crashReporterManager().report(e);
        }
    }

    private AntService antRadioService = null;

    private AntChannelProvider antChannelProvider = null;

    private boolean antRadioServiceBound;

    /**
     * Availability is recomputed only after the provider is stored, because the channel count
     * depends on it.
     */
    private ServiceConnection antRadioServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            antRadioService = new AntService(iBinder);
            try {
                antChannelProvider = antRadioService.getChannelProvider();
                checkAvailable();
            } catch (Exception e) {
                InstanceManager.crashReporterManager().report(e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // After disconnecting, acquireChannel returns null and open does nothing until the
            // service reconnects.
            antChannelProvider = null;
            antRadioService = null;
            setAntAvailable(false);
        }
    };


    private boolean checkAvailable(boolean backgroundScan) {
        int numChannels = getNumberOfChannelsAvailable(backgroundScan);
        Log.d("AndroidAntDevice", "numChannels " + numChannels);
        // A count of -1, meaning no provider or a remote failure, counts as unavailable, just like
        // zero.
        return numChannels > 0;
    }
    private void checkAvailable() {

        // Listeners are notified only on a change of availability. The background-scan flag is
        // rechecked only when plain availability changes.
        boolean avail = isAntAvailable();
        boolean newAvail =  checkAvailable(false);
        if (avail != newAvail) {
            setAntAvailable(newAvail);

            avail = isBackGroundScanAvailable();
            newAvail = checkAvailable(true);
            if (avail != newAvail) {
                setBackGroundScanAvailable(newAvail);
            }
        }
    }
    private final BroadcastReceiver mChannelProviderStateChangedReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Log.d("AndroidAntDevice", "onReceive");
                    if ("com.dsi.ant.intent.action.CHANNEL_PROVIDER_STATE_CHANGED".equals(intent.getAction())
                            ) {


                        intent.getIntExtra("com.dsi.ant.intent.extra.CHANNEL_PROVIDER_NUM_CHANNELS_AVAILABLE", 0);
                        // Availability is recounted from the provider rather than taken from the
                        // broadcast.
                        checkAvailable();


                    }
                }
            };


    @Override
    public void onBurstStateChange(BurstState burstState) {

    }

    @Override
    public void onLibConfigChange(LibConfig libConfig) {

    }

    @Override
    public void onBackgroundScanStateChange(BackgroundScanState backgroundScanState) {

    }

    /**
     * Returns the number of free channels with the requested capability, or -1 when the provider
     * is missing or the query fails.
     */
    private int getNumberOfChannelsAvailable(boolean requestBackgroundScan)  {
		if (antChannelProvider != null) {
			try {
				Capabilities c = new Capabilities();

				// In order to acquire a background scan channel, Background Scan must be
				// requested as a channel capability
				if(requestBackgroundScan) {
					c.setBackgroundScanning(true);
				}
				return antChannelProvider.getNumChannelsAvailable(c);
			} catch (RemoteException e) {
				InstanceManager.crashReporterManager().report(e);
			}
			return -1;
		}
		return -1;
	}

	private void  doBindAntRadioService() {
        context.registerReceiver(mChannelProviderStateChangedReceiver,
                new IntentFilter("com.dsi.ant.intent.action.CHANNEL_PROVIDER_STATE_CHANGED"));
        // The returned flag tells the unbind step whether there is a binding to undo.
        antRadioServiceBound = AntService.bindService(context, antRadioServiceConnection);
    }

    private void doUnbindAntRadioService() {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is reported and otherwise ignored.
            context.unregisterReceiver(mChannelProviderStateChangedReceiver);
        } catch (IllegalArgumentException exception) {
            InstanceManager.crashReporterManager().report(exception);
        }
        if (antRadioServiceBound) {
            try {
                context.unbindService(antRadioServiceConnection);
            } catch (IllegalArgumentException e) {
            }
            antRadioServiceBound = false;
        }
    }

    public boolean hasAntSupport() {
        // Supported if the device has either the ANT add-on or the built-in ANT feature.
        return AntSupportChecker.hasAntAddOn(context) || AntSupportChecker.hasAntFeature(context);

    }

	@Override
	public tacx.unified.communication.ant.AntChannel createChannel() {
		return new AndroidAntChannel(this);
	}
}
