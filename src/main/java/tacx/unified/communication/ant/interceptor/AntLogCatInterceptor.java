/*
 * Implements every interceptor hook by printing one line to standard output through the nested Log
 * class, and changes no state or argument. Each line is the tag, then the hook's label, then the
 * string forms of the arguments, joined by plain string concatenation. Byte arrays go through
 * LeUtil.bytesToHexString, so payloads appear as hex rather than as array identities. Because
 * concatenation turns a null reference into the text null, a null wrapper or setting is printed
 * rather than causing an exception here. Most arguments are joined with no separator, so in the
 * logs neighbouring values run together.
 */
package tacx.unified.communication.ant.interceptor;

import lormetra.rs.le.LeDeviceState;
import lormetra.rs.le.LeUtil;

import tacx.unified.communication.ant.ChannelSetting;
import tacx.unified.communication.ant.antmessages.AssignChannel;

public class AntLogCatInterceptor extends AntInterceptor {

	/**
	 * An instance field, not static, that Log.i puts at the start of every printed line.
	 */
	public final String TAG = "AntInterceptor";
	/**
	 * Listener and device strings are joined with no space, and only the boolean is set off by a
	 * space.
	 */
	@Override
	public void onBackgroundScanStateChanged(InterceptingAntDeviceListener iAntDeviceListener, InterceptingAntDevice iAntDevice, boolean b) {
		Log.i(TAG, "onBackgroundScanStateChanged: " + iAntDeviceListener + iAntDevice + " " + b);
	}

	/**
	 * The label printed is InterceptingAntChannelListener rather than onDataReceived, so searches
	 * of the log must use that text, and the signal strength is appended right after the hex
	 * payload.
	 */
	@Override
	public void onDataReceived(InterceptingAntChannelListener iAntChannelListener, InterceptingAntChannel AntChannel, ChannelSetting channelSetting, byte[] bytes, int receivedSignalStrength) {
		Log.i(TAG, "InterceptingAntChannelListener: " + iAntChannelListener + AntChannel + channelSetting + LeUtil.bytesToHexString(bytes) + receivedSignalStrength);
	}

	/**
	 * The channel listener callbacks print the hook name, then the listener and channel strings
	 * back to back.
	 */
	@Override
	public void onUnassigned(InterceptingAntChannelListener iAntChannelListener, InterceptingAntChannel iAntChannel) {
		Log.i(TAG, "onUnassigned: " + iAntChannelListener + iAntChannel);
	}

	@Override
	public void onClosed(InterceptingAntChannelListener iAntChannelListener, InterceptingAntChannel iAntChannel) {
		Log.i(TAG, "onClosed: " + iAntChannelListener + iAntChannel);
	}

	@Override
	public void onOpened(InterceptingAntChannelListener iAntChannelListener, InterceptingAntChannel iAntChannel) {
		Log.i(TAG, "onOpened: " + iAntChannelListener + iAntChannel);
	}

	@Override
	public void onAssigned(InterceptingAntChannelListener iAntChannelListener, InterceptingAntChannel iAntChannel) {
		Log.i(TAG, "onAssigned: " + iAntChannelListener + iAntChannel);
	}

	@Override
	public void onSearchTimedOut(InterceptingAntChannelListener iAntChannelListener, InterceptingAntChannel iAntChannel) {
		Log.i(TAG, "onSearchTimedOut: " + iAntChannelListener + iAntChannel);
	}

	@Override
	public void onSearching(InterceptingAntChannelListener iAntChannelListener, InterceptingAntChannel iAntChannel) {
		Log.i(TAG, "onSearching: " + iAntChannelListener + iAntChannel);
	}

	@Override
	public void onTracking(InterceptingAntChannelListener iAntChannelListener, InterceptingAntChannel iAntChannel) {
		Log.i(TAG, "onTracking: " + iAntChannelListener + iAntChannel);
	}

	@Override
	public void onTxCompleted(InterceptingAntChannelListener iAntChannelListener, InterceptingAntChannel iAntChannel) {
		Log.i(TAG, "onTxCompleted: " + iAntChannelListener + iAntChannel);
	}

	@Override
	public void onTxFailed(InterceptingAntChannelListener iAntChannelListener, InterceptingAntChannel iAntChannel) {
		Log.i(TAG, "onTxFailed: " + iAntChannelListener + iAntChannel);
	}

	/**
	 * Prints its four values separated by spaces; for a channel shown as ch with 12, 17 and 5 it
	 * prints "AntInterceptor: setChannelID: ch 12 17 5".
	 */
	@Override
	public void setChannelID(InterceptingAntChannel iAntChannel, int deviceNumber, int deviceType, int transmissionType) {
		Log.i(TAG, "setChannelID: " + iAntChannel + " " + deviceNumber + " " + deviceType + " " + transmissionType);
	}

	/**
	 * Like the other channel setters, it leaves one space between the channel and its integer
	 * value.
	 */
	@Override
	public void setChannelRF(InterceptingAntChannel iAntChannel, int rfFrequency) {
		Log.i(TAG, "setChannelRF: " + iAntChannel + " " + rfFrequency);
	}

	@Override
	public void setChannelPeriod(InterceptingAntChannel iAntChannel, int channelPeriod) {
		Log.i(TAG, "setChannelPeriod: " + iAntChannel + " " + channelPeriod);
	}

	@Override
	public void setLowPrioritySearchTimeout(InterceptingAntChannel iAntChannel, int lowPrioritySearchTimeout) {
		Log.i(TAG, "setLowPrioritySearchTimeout: " + iAntChannel + " " + lowPrioritySearchTimeout);
	}

	@Override
	public void setHighPrioritySearchTimeout(InterceptingAntChannel iAntChannel, int highPrioritySearchTimeout) {
		Log.i(TAG, "setHighPrioritySearchTimeout: " + iAntChannel + " " + highPrioritySearchTimeout);
	}

	/**
	 * The boolean hooks join the channel and the flag directly; a channel shown as ch with true
	 * gives "isBackgroundEnabledScan: chtrue".
	 */
	@Override
	public void isBackgroundEnabledScan(InterceptingAntChannel iAntChannel, boolean b) {
		Log.i(TAG, "isBackgroundEnabledScan: " + iAntChannel + b);
	}

	@Override
	public void setBackgroundEnabledScan(InterceptingAntChannel iAntChannel, boolean backgroundEnabledScan) {
		Log.i(TAG, "setBackgroundEnabledScan: " + iAntChannel + backgroundEnabledScan);
	}

	@Override
	public void isRssiEnabled(InterceptingAntChannel iAntChannel, boolean b) {
		Log.i(TAG, "isRssiEnabled: " + iAntChannel + b);
	}

	@Override
	public void setRssiEnabled(InterceptingAntChannel iAntChannel, boolean rssiEnabled) {
		Log.i(TAG, "setRssiEnabled: " + iAntChannel + rssiEnabled);
	}

	@Override
	public void isOpen(InterceptingAntChannel iAntChannel, boolean b) {
		Log.i(TAG, "isOpen: " + iAntChannel + b);
	}

	/**
	 * The channel and device overloads of addDelegate and removeDelegate print the same label, so
	 * only the argument strings show which overload ran.
	 */
	@Override
	public void addDelegate(InterceptingAntChannel iAntChannel, InterceptingAntChannelListener interceptingAntChannelListener) {
		Log.i(TAG, "addDelegate: " + iAntChannel + interceptingAntChannelListener);
	}

	@Override
	public void removeDelegate(InterceptingAntChannel iAntChannel, InterceptingAntChannelListener interceptingAntChannelListener) {
		Log.i(TAG, "removeDelegate: " + iAntChannel + interceptingAntChannelListener);
	}

	@Override
	public void open(InterceptingAntChannel iAntChannel) {
		Log.i(TAG, "open: " + iAntChannel);
	}

	@Override
	public void close(InterceptingAntChannel iAntChannel) {
		Log.i(TAG, "close: " + iAntChannel);
	}

	/**
	 * The channel and channel type run together, and only the background-scan flag is set off by a
	 * space.
	 */
	@Override
	public void assign(InterceptingAntChannel iAntChannel, AssignChannel.ChannelType channelType, boolean needsBackgroundScan) {
		Log.i(TAG, "assign: " + iAntChannel  + channelType + " " + needsBackgroundScan);
	}

	@Override
	public void unassign(InterceptingAntChannel iAntChannel) {
		Log.i(TAG, "unassign: " + iAntChannel);
	}

	/**
	 * Shows the acknowledged payload as hex directly after the channel string.
	 */
	@Override
	public void startSendAcknowledgedData(InterceptingAntChannel iAntChannel, byte[] bytes) {
		Log.i(TAG, "startSendAcknowledgedData: " + iAntChannel + LeUtil.bytesToHexString(bytes));
	}

	/**
	 * The broadcast payload is printed the same way as the acknowledged one, as hex after the
	 * channel.
	 */
	@Override
	public void setBroadcastData(InterceptingAntChannel iAntChannel, byte[] bytes) {
		Log.i(TAG, "setBroadcastData: " + iAntChannel + LeUtil.bytesToHexString(bytes));
	}

	@Override
	public void addDelegate(InterceptingAntDevice iAntDevice, InterceptingAntDeviceListener interceptingAntDeviceListener) {
		Log.i(TAG, "addDelegate: " + iAntDevice + interceptingAntDeviceListener);
	}

	@Override
	public void removeDelegate(InterceptingAntDevice iAntDevice, InterceptingAntDeviceListener interceptingAntDeviceListener) {
		Log.i(TAG, "removeDelegate: " + iAntDevice + interceptingAntDeviceListener);
	}

	/**
	 * All three arguments are concatenated with no separators between them.
	 */
	@Override
	public void antDeviceState(InterceptingAntDeviceListener iAntDeviceListener, InterceptingAntDevice iAntDevice, LeDeviceState leDeviceState) {
		Log.i(TAG, "antDeviceState: " + iAntDeviceListener + iAntDevice + leDeviceState);
	}

	@Override
	public void isAntAvailable(InterceptingAntDevice iAntDevice, boolean b) {
		Log.i(TAG, "isAntAvailable: " + iAntDevice + b);
	}

	@Override
	public void setAntAvailable(InterceptingAntDevice iAntDevice, boolean available) {
		Log.i(TAG, "setAntAvailable: " + iAntDevice + available);
	}

	/**
	 * Prints the label createChannel, not the hook name createdChannel, followed by the device,
	 * settings, flag and channel with no spaces.
	 */
	@Override
	public void createdChannel(InterceptingAntDevice iAntDevice, ChannelSetting channelSetting, boolean backgroundScan, InterceptingAntChannel antChannel) {
		Log.i(TAG, "createChannel: " + iAntDevice + channelSetting + backgroundScan + antChannel);
	}

	@Override
	public void isBackgroundScanAvailable(InterceptingAntDevice iAntDevice, boolean b) {
		Log.i(TAG, "isBackgroundScanAvailable: " + iAntDevice + b);
	}

	@Override
	public void setBackgroundScanAvailable(InterceptingAntDevice iAntDevice, boolean available) {
		Log.i(TAG, "setBackgroundScanAvailable: " + iAntDevice + available);
	}

	/**
	 * Only logs the settings it is handed, and the caller's value is left as it was.
	 */
	@Override
	public void getChannelSetting(InterceptingAntChannel iAntChannel, ChannelSetting channelSetting) {
		Log.i(TAG, "getChannelSetting: " + iAntChannel + channelSetting);
	}

	/**
	 * Same layout as the onDataReceived line, but with its own label and without a listener.
	 */
	@Override
	public void receiveData(InterceptingAntChannel iAntChannel, ChannelSetting channelSetting, byte[] bytes, int receivedSignalStrength) {
		Log.i(TAG, "receiveData: " + iAntChannel + channelSetting + LeUtil.bytesToHexString(bytes) + receivedSignalStrength);
	}

	// Minimal stand-in for android.util.Log that writes to standard output
	static class  Log {

		/**
		 * Puts the tag and a colon in front of the message, so open on channel ch prints
		 * "AntInterceptor: open: ch" as one line.
		 */
		protected static void i(String TAG, String s) {
			System.out.println(TAG + ": " + s);
		}
	}
}
