/*
 * Wraps one ANT channel to a remote device as a RemoteDeviceWrapper and turns AntChannel callbacks
 * into delegate notifications. connect creates or reuses a channel, configures it from the channel
 * settings if it is unassigned, and opens it. The channel then reports searching, tracking or
 * search time-out, which set the connecting and connected flags. disconnect closes the channel,
 * onClosed unassigns it, and onUnassigned drops it and reports the disconnect; in between, the
 * closing and unassigning flags refuse sends and stop connect from touching the channel.
 * Acknowledged data goes through the inherited write queue, which onTxCompleted and onTxFailed
 * advance, while broadcast data is set on the channel directly; antChannelLock's write lock guards
 * replacing the channel reference and its read lock guards using it.
 */
package tacx.unified.communication.ant;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.annotation.Nonnull;

import tacx.unified.InstanceManager;
import tacx.unified.communication.ant.antmessages.AssignChannel;
import tacx.unified.communication.ant.antmessages.ChannelStatus;
import tacx.unified.communication.peripherals.ConnectionType;
import tacx.unified.communication.peripherals.PeripheralMode;

public class AntRemoteDeviceWrapper extends AbstractRemoteDeviceWrapper implements AntChannelListener, RemoteDeviceWrapper {

	private final AntDevice antDevice;
	private AntChannel antChannel;
	private ChannelSetting antChannelSettings;
	private final ReadWriteLock antChannelLock = new ReentrantReadWriteLock();

	/**
	 * Filled by addChannels, without duplicates as judged by ChannelSetting.equals.
	 */
	private final @Nonnull ArrayList<ChannelSetting> channels = new ArrayList<>();
	/**
	 * Copied into the channel settings on each connect, together with deviceNumber.
	 */
	private int transmissionType = 0;
	private int deviceType = 0;
	private final int deviceNumber;
	private boolean connected = false;
	private boolean connecting = false;
	/**
	 * closing is set by disconnect and cleared by onClosed, and unassigning is set by onClosed and
	 * cleared by onUnassigned; while either is true, sends return false and connect leaves the
	 * channel alone.
	 */
	private boolean closing = false;
	private boolean unassigning = false;
	private String baseName = "unknown ant";

	public AntRemoteDeviceWrapper(@Nonnull final AntDevice antDevice, final int deviceNumber) {
		this.antDevice = antDevice;
		this.deviceNumber = deviceNumber;
	}

	@Override
	public int getDeviceNumber() {
		return deviceNumber;
	}

	public int getTransmissionType() {
		return transmissionType;
	}

	public void setTransmissionType(final int transmissionType) {
		this.transmissionType = transmissionType;
	}

	/**
	 * Appends each setting not already present and returns true if at least one was added, so an
	 * empty list returns false. A setting repeated within the given list is added once, because
	 * contains finds the copy added earlier.
	 */
	boolean addChannels(final List<ChannelSetting> channels) {
		boolean changed = false;
		for (ChannelSetting channel : channels) {
			if (!this.channels.contains(channel)) {
				changed = true;
				this.channels.add(channel);
			}
		}
		return changed;
	}

	public ArrayList<ChannelSetting> getChannels() {
		return channels;
	}

	@Override
	public boolean sendAntAcknowledge(final int deviceType, @Nonnull final byte[] data, final boolean resentAfterError, @SuppressWarnings("rawtypes") final Class messageType) {
		// Needs the channel settings to be set already, because this check runs before the lock is
		// taken.
		if (deviceType != getAntChannelSettings().getDeviceType()) {
			return false;
		}
		boolean success = true;
		antChannelLock.readLock().lock();
		try {
			if (antChannel == null || !connected || closing || unassigning) {
				return false;
			}
			addToQueue(new BaseWriteData(data, true, resentAfterError, messageType));
		}
		finally {
			antChannelLock.readLock().unlock();
		}
		return success;
	}

	@Override
	public void writeQueuedCharacteristic(@Nonnull BaseWriteData baseWriteData) {
		antChannelLock.readLock().lock();
		try {
			if (antChannel != null) {
				antChannel.startSendAcknowledgedData(baseWriteData.data);
			}
		}
		finally {
			antChannelLock.readLock().unlock();
		}
	}

	@Override
	public boolean sendAntBroadcast(final int deviceType, @Nonnull final byte[] data, final boolean resentAfterError, @SuppressWarnings("rawtypes") final Class messageType) {
		if (deviceType != getAntChannelSettings().getDeviceType()) {
			return false;
		}
		boolean success = true;
		antChannelLock.readLock().lock();
		try {
			if (antChannel == null || !connected || closing || unassigning) {
				return false;
			}
			antChannel.setBroadcastData(data);
		}
		finally {
			antChannelLock.readLock().unlock();
		}
		return success;
	}

	@Override
	public void onDataReceived(@Nonnull AntChannel channel, @Nonnull ChannelSetting channelSettings, @Nonnull byte[] payload, final int rssi) {
		if (!isConnected()) {
			return;
		}
		delegates((RemoteWrapperDelegate d) -> {
			d.onAntRxReceived(this, payload, channelSettings.getDeviceType());
			d.onRssi(this, rssi);
		});
	}

	@Override
	public void onUnassigned(@Nonnull AntChannel channel) {
		antChannelLock.writeLock().lock();
		try {
			antChannel = null;
			unassigning = false;
		}
		finally {
			antChannelLock.writeLock().unlock();
		}
		delegates((RemoteWrapperDelegate d) -> {
			d.onDisconnected(this);
		});
	}

	@Override
	public void onClosed(@Nonnull AntChannel channel) {
		connected = false;
		connecting = false;
		unassigning = true;
		closing = false;
		antChannelLock.readLock().lock();
		try {
			if (antChannel != null) {
				antChannel.unassign();
			}
		}
		finally {
			antChannelLock.readLock().unlock();
		}
	}

	@Override
	public void onOpened(@Nonnull AntChannel channel) {
		// do nothing
	}

	@Override
	public void onAssigned(@Nonnull AntChannel channel) {
		// do nothing
	}

	@Override
	public void onSearchTimedOut(@Nonnull AntChannel channel) {
		connecting = false;
		delegates((RemoteWrapperDelegate d) -> {
			if (connected) {
				d.onDisconnected(this);
			}
		});
		connected = false;
	}

	@Override
	public void onSearching(@Nonnull AntChannel channel) {
		connecting = true;
		delegates((RemoteWrapperDelegate d) -> {
			if (!connected) {
				d.onConnecting(this);
			}
		});
	}

	@Override
	public void onTracking(@Nonnull AntChannel channel) {
		connecting = false;
		if (!connected) {
			clearQueue();
			connected = true;
			delegates((RemoteWrapperDelegate d) -> {
				d.onConnected(this);
				d.onReady(this);
			});
		}
	}

	@Override
	public void onTxCompleted(@Nonnull AntChannel channel) {
		queueReadWriteLock.writeLock().lock();
		try {
			if (!writeQueue.isEmpty()) {
				writeQueue.remove();
			}
			onQueueChanged();
			sendFirst();
		}
		finally {
			queueReadWriteLock.writeLock().unlock();
		}
	}

	@Override
	public void onTxFailed(@Nonnull AntChannel channel) {
		queueReadWriteLock.writeLock().lock();
		try {
			if (writeQueue.size() > 0) {
				if (!writeQueue.peek().resent) {
					writeQueue.remove();
				}
			}
			sendFirst();
		}
		finally {
			queueReadWriteLock.writeLock().unlock();
		}

	}

	@Override
	public String getAddress() {
		// The leading empty string makes the whole expression string concatenation; without it,
		// deviceType + '-' would add the char code as an int, so 0 and 1234 would give 1279
		// instead of "0-1234".
		return "" + deviceType + '-' + deviceNumber;
	}

	@Override
	public String getName() {
		// With the default base name and device number 1234 this gives "unknown ant 1234".
		return baseName + ' ' + deviceNumber;
	}

	@Override
	public String getConnectionIdentifierWithType() {
		return "ant:" + getDeviceNumber();
	}

	public String getBaseName() {
		return baseName;
	}

	public void setBaseName(String name) {
		this.baseName = name;
	}

	@Override
	public synchronized void connect() {
		if (connecting) {
			return;
		}
		if (antChannelSettings == null) {
			return;
		}
		antChannelSettings.setDeviceNumber(deviceNumber);
		antChannelSettings.setTransmissionType(transmissionType);
		if (!closing && !unassigning) {
			antChannelLock.writeLock().lock();
			try {
				if (antChannel == null) {
					antChannel = antDevice.createChannel();
					antChannel.addDelegate(this);
				}
			}
			finally {
				antChannelLock.writeLock().unlock();
			}
			antChannelLock.readLock().lock();
			try {
				if (antChannel != null) {
					if (antChannel.getState().equals(ChannelStatus.State.UNASSIGNED)) {
						antChannel.assign(AssignChannel.ChannelType.RECEIVE_BIDIRECTIONAL_CHANNEL, false, antChannelSettings.getNetworkKey());
						antChannel.setLowPrioritySearchTimeout(InstanceManager.configurationValues().getAntSearchTimeout());
						antChannel.setHighPrioritySearchTimeout(InstanceManager.configurationValues().getAntSearchTimeout());
						antChannel.setChannelID(antChannelSettings.getDeviceNumber(), antChannelSettings.getDeviceType(), antChannelSettings.getTransmissionType());
						antChannel.setChannelPeriod(antChannelSettings.getPeriod());
						antChannel.setChannelRF(antChannelSettings.getFrequency());
					}
					antChannel.open();
				}
			}
			finally {
				antChannelLock.readLock().unlock();
			}
		}
	}

	@Override
	public void disconnect() {
		antChannelLock.readLock().lock();
		try {
			if (antChannel != null) {
				// Set before closing, so sends are refused at once; onClosed then carries on with
				// unassign and clears it. With no channel there is nothing to close.
				closing = true;
				antChannel.close();
			}
		}
		finally {
			antChannelLock.readLock().unlock();
		}
	}

	public ChannelSetting getAntChannelSettings() {
		return antChannelSettings;
	}

	public void setAntChannelSettings(@Nonnull ChannelSetting antChannelSettings) {
		this.antChannelSettings = antChannelSettings;
	}

	public AntChannel getAntChannel() {
		return antChannel;
	}

	/**
	 * Registers this wrapper as the channel's delegate, so its callbacks arrive here just as for a
	 * channel made by connect.
	 */
	public void setAntChannel(@Nonnull AntChannel antAntChannel) {
		antChannelLock.writeLock().lock();
		try {
			this.antChannel = antAntChannel;
			antAntChannel.addDelegate(this);
		}
		finally {
			antChannelLock.writeLock().unlock();
		}
	}

	@Override
	public boolean isConnected() {
		return connected;
	}

	@Override
	public boolean isReady() {
		return isConnected();
	}

	@Override
	public boolean isConnecting() {
		return connecting;
	}

	@Override
	public PeripheralMode getPeripheralMode() {
		return PeripheralMode.APPLICATION;
	}

	@Override
	public void updateRssi() {
		// do nothing
	}

	@Override
	public ConnectionType getConnectionType() {
		return ConnectionType.ANT;
	}

	@Override
	public synchronized void release() {
		if (connecting || isConnected()) {
			return;
		}
		antChannelLock.writeLock().lock();
		try {
			if (antChannel != null) {
				antChannel.removeDelegate(this);
				antChannel.close();
				antChannel.unassign();
				antChannel = null;
			}
		}
		finally {
			antChannelLock.writeLock().unlock();
		}
	}

	@Override
	public void setConnectionDelay(long connectionDelay) {

	}

	@Override
	public boolean isSupported(int deviceType) {
		return true;
	}

}
