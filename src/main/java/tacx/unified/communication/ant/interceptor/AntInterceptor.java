/*
 * Keeps lookup tables from real ANT devices, channels and their listeners to matching intercepting
 * wrappers, and declares one abstract hook for each channel, device or listener event that a
 * concrete interceptor reacts to. Channel and listener lookups create a wrapper on first sight,
 * handing it this interceptor, and cache it so later lookups for the same key return the same
 * wrapper. Device lookup only reads its table, so device wrappers must be stored in iDevices
 * before they can be found. Keys are matched by the wrapped objects' equals and hashCode, since
 * all four tables are HashMaps.
 */
package tacx.unified.communication.ant.interceptor;

import lormetra.rs.le.LeDeviceState;

import java.util.HashMap;
import java.util.Map;

import tacx.unified.communication.ant.AntChannel;
import tacx.unified.communication.ant.AntChannelListener;
import tacx.unified.communication.ant.AntDevice;
import tacx.unified.communication.ant.AntDeviceListener;
import tacx.unified.communication.ant.ChannelSetting;
import tacx.unified.communication.ant.antmessages.AssignChannel;

public abstract class AntInterceptor {
	/**
	 * Real device to its wrapper; no method here adds entries, so it holds only what other code
	 * puts in.
	 */
	public Map<AntDevice, InterceptingAntDevice> iDevices = new HashMap<>();

	/**
	 * Returns the cached wrapper, or prints a warning and returns null on a miss instead of
	 * creating one, so callers must check for null.
	 */
	public InterceptingAntDevice getInterceptingAntDevice(AntDevice antDevice) {
		InterceptingAntDevice iDevice = iDevices.get(antDevice);
		if (iDevice == null) {
			System.out.println("Warning: unknown AntDevice");
		}
		return iDevice;
	}

	/**
	 * Real device listener to its wrapper, filled lazily by getInterceptingAntDeviceListener.
	 */
	public Map<AntDeviceListener, InterceptingAntDeviceListener> iDeviceListeners = new HashMap<>();
	public Map<AntChannel, InterceptingAntChannel> iChannels = new HashMap<>();
	public Map<AntChannelListener, InterceptingAntChannelListener> iChannelListeners = new HashMap<>();

	/**
	 * Get-or-create: the first call with channel A builds wrapper W, stores A to W and returns W;
	 * each later call with A returns that same W, so a channel never has two wrappers through this
	 * method.
	 */
	public InterceptingAntChannel getInterceptingAntChannel(AntChannel antChannel) {
		InterceptingAntChannel iChannel = iChannels.get(antChannel);
		if (iChannel == null) {
			iChannel = new InterceptingAntChannel(antChannel, this);
			iChannels.put(antChannel, iChannel);
		}
		return iChannel;
	}

	/**
	 * Same get-or-create pattern as the channel lookup, keyed by the device listener, so each
	 * listener gets exactly one wrapper here.
	 */
	public InterceptingAntDeviceListener getInterceptingAntDeviceListener(AntDeviceListener antDeviceListener) {
		InterceptingAntDeviceListener iAntDeviceListener = iDeviceListeners.get(antDeviceListener);
		if (iAntDeviceListener == null) {
			iAntDeviceListener = new InterceptingAntDeviceListener(antDeviceListener, this);
			iDeviceListeners.put(antDeviceListener, iAntDeviceListener);
		}
		return iAntDeviceListener;
	}

	/**
	 * Same get-or-create pattern, keyed by the channel listener.
	 */
	public InterceptingAntChannelListener getInterceptingAntChannelListener(AntChannelListener antChannelListener) {
		InterceptingAntChannelListener iAntChannelListener = iChannelListeners.get(antChannelListener);
		if (iAntChannelListener == null) {
			iAntChannelListener = new InterceptingAntChannelListener(antChannelListener, this);
			iChannelListeners.put(antChannelListener, iAntChannelListener);
		}
		return iAntChannelListener;
	}

	public volatile int counter = 0;

	/**
	 * Hooks whose first argument is a listener wrapper carry events delivered to that listener,
	 * along with the channel or device wrapper the event concerns.
	 */
	public abstract void onBackgroundScanStateChanged(InterceptingAntDeviceListener iAntDeviceListener, InterceptingAntDevice iAntDevice, boolean b);

	public abstract void onDataReceived(InterceptingAntChannelListener iAntChannelListener, InterceptingAntChannel iAntChannel, ChannelSetting channelSetting, byte[] bytes, int receivedSignalStrength);

	public abstract void onUnassigned(InterceptingAntChannelListener iAntChannelListener, InterceptingAntChannel iAntChannel);

	public abstract void onClosed(InterceptingAntChannelListener iAntChannelListener, InterceptingAntChannel iAntChannel);

	public abstract void onOpened(InterceptingAntChannelListener iAntChannelListener, InterceptingAntChannel iAntChannel);

	public abstract void onAssigned(InterceptingAntChannelListener iAntChannelListener, InterceptingAntChannel iAntChannel);

	public abstract void onSearchTimedOut(InterceptingAntChannelListener iAntChannelListener, InterceptingAntChannel iAntChannel);

	public abstract void onSearching(InterceptingAntChannelListener iAntChannelListener, InterceptingAntChannel iAntChannel);

	public abstract void onTracking(InterceptingAntChannelListener iAntChannelListener, InterceptingAntChannel iAntChannel);

	public abstract void onTxCompleted(InterceptingAntChannelListener iAntChannelListener, InterceptingAntChannel iAntChannel);

	public abstract void onTxFailed(InterceptingAntChannelListener iAntChannelListener, InterceptingAntChannel iAntChannel);

	/**
	 * Hooks from here take the channel wrapper first, followed by the values applied to that
	 * channel.
	 */
	public abstract void setChannelID(InterceptingAntChannel iAntChannel, int deviceNumber, int deviceType, int transmissionType);

	public abstract void setChannelRF(InterceptingAntChannel iAntChannel, int rfFrequency);

	public abstract void setChannelPeriod(InterceptingAntChannel iAntChannel, int channelPeriod);

	public abstract void setLowPrioritySearchTimeout(InterceptingAntChannel iAntChannel, int lowPrioritySearchTimeout);

	public abstract void setHighPrioritySearchTimeout(InterceptingAntChannel iAntChannel, int highPrioritySearchTimeout);

	/**
	 * The is-prefixed hooks return void and take a boolean, so they observe a value and cannot
	 * supply one to the caller.
	 */
	public abstract void isBackgroundEnabledScan(InterceptingAntChannel iAntChannel, boolean b);

	public abstract void setBackgroundEnabledScan(InterceptingAntChannel iAntChannel, boolean backgroundEnabledScan);

	public abstract void isRssiEnabled(InterceptingAntChannel iAntChannel, boolean b);

	public abstract void setRssiEnabled(InterceptingAntChannel iAntChannel, boolean rssiEnabled);

	public abstract void isOpen(InterceptingAntChannel iAntChannel, boolean b);

	/**
	 * Overloaded with the device form below; Java picks the overload at compile time from the
	 * static type of the first argument.
	 */
	public abstract void addDelegate(InterceptingAntChannel iAntChannel, InterceptingAntChannelListener interceptingAntChannelListener);

	public abstract void removeDelegate(InterceptingAntChannel iAntChannel, InterceptingAntChannelListener interceptingAntChannelListener);

	public abstract void open(InterceptingAntChannel iAntChannel);

	public abstract void close(InterceptingAntChannel iAntChannel);

	public abstract void assign(InterceptingAntChannel iAntChannel, AssignChannel.ChannelType channelType, boolean needsBackgroundScan);

	public abstract void unassign(InterceptingAntChannel iAntChannel);

	public abstract void setBroadcastData(InterceptingAntChannel iAntChannel, byte[] bytes);

	public abstract void startSendAcknowledgedData(InterceptingAntChannel iAntChannel, byte[] bytes);

	/**
	 * Device-side add and remove hooks, taking the device wrapper and the listener wrapper.
	 */
	public abstract void addDelegate(InterceptingAntDevice iAntDevice, InterceptingAntDeviceListener interceptingAntDeviceListener);

	public abstract void removeDelegate(InterceptingAntDevice iAntDevice, InterceptingAntDeviceListener interceptingAntDeviceListener);

	public abstract void antDeviceState(InterceptingAntDeviceListener iAntDeviceListener, InterceptingAntDevice iAntDevice, LeDeviceState leDeviceState);

	public abstract void isAntAvailable(InterceptingAntDevice iAntDevice, boolean b);

	public abstract void setAntAvailable(InterceptingAntDevice iAntDevice, boolean available);

	public abstract void isBackgroundScanAvailable(InterceptingAntDevice iAntDevice, boolean b);

	public abstract void setBackgroundScanAvailable(InterceptingAntDevice iAntDevice, boolean available);

	/**
	 * Void with a ChannelSetting argument, so the hook sees the settings value but cannot replace
	 * the one the caller gets.
	 */
	public abstract void getChannelSetting(InterceptingAntChannel iAntChannel, ChannelSetting channelSetting);

	/**
	 * Receives the device wrapper, the requested settings, the background-scan flag and the
	 * channel wrapper that resulted.
	 */
	public abstract void createdChannel(InterceptingAntDevice iAntDevice, ChannelSetting channelSetting, boolean backgroundScan, InterceptingAntChannel iAntChannel);

	/**
	 * Same data arguments as onDataReceived but with no listener wrapper, so it is tied to the
	 * channel alone.
	 */
	public abstract void receiveData(InterceptingAntChannel iAntChannel, ChannelSetting channelSetting, byte[] bytes, int receivedSignalStrength);
}
