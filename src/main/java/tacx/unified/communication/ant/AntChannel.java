/*
 * Wraps one ANT radio channel, whose state getState and isOpen report. assign takes the channel
 * type, a background-scanning flag and the network key, and returns a flag. close and unassign are
 * the reverse steps of open and assign. The listeners added here hear about assignment, opening,
 * searching, tracking, transmit results and received data.
 */
package tacx.unified.communication.ant;

import tacx.unified.communication.ant.antmessages.AssignChannel;
import tacx.unified.communication.ant.antmessages.ChannelStatus;

/**
 * One channel of the ANT radio. A channel is assigned, given its id, frequency and period, then
 * opened; its listeners get the data it receives.
 */
public interface AntChannel {
	ChannelStatus.State getState();

	boolean isBackgroundEnabledScan();

	void setBackgroundEnabledScan(boolean backgroundEnabledScan);

	boolean isRssiEnabled();

	void setRssiEnabled(boolean rssiEnabled);

	boolean isOpen();

	void addDelegate(AntChannelListener listener);

	void removeDelegate(AntChannelListener listener);

	/**
	 * Hands data received for this channel to its listeners.
	 */
	void receiveData(ChannelSetting channelSettings, byte[] payload, int rssi);

	void open();

	void close();

	void unassign();

	boolean assign(AssignChannel.ChannelType channelType, boolean backgroundScanning, byte[] networkKey);

	void setChannelID(int deviceNumber, int deviceType, int transmissionType);

	void setChannelRF(int frequency);

	void setChannelPeriod(int period);

	/**
	 * Acknowledged data is sent with a result reported through onTxCompleted or onTxFailed.
	 * Broadcast data is what the channel keeps sending each period.
	 */
	void startSendAcknowledgedData(byte[] data);

	void setBroadcastData(byte[] data);

	void setLowPrioritySearchTimeout(int timeout);

	void setHighPrioritySearchTimeout(int timeout);

	ChannelSetting getChannelSetting();
}
