/*
 * Holds one mocked ANT device. Its number and channel setting are final and set once. The
 * broadcast data is volatile, so a new array assigned by one thread is seen by threads that read
 * it later.
 */
package tacx.unified.communication.ant.mock;

import tacx.unified.communication.ant.ChannelSetting;

/**
 * One mocked ANT device: its number, the channel it is found on and the broadcast data it sends
 * now; a session may replace that data while it runs.
 */
public class ChannelMocker {
	final int deviceNumber;
	final ChannelSetting channelSetting;
	volatile byte[] currentBroadcastData;

	public ChannelMocker(int deviceNumber, ChannelSetting channelSetting, byte[] broadcastData) {
		this.deviceNumber = deviceNumber;
		this.channelSetting = channelSetting;
		this.currentBroadcastData = broadcastData;
	}

	public ChannelSetting getChannelSetting() {
		return channelSetting;
	}

	/**
	 * Returns the stored array itself, not a copy, so changes made by the caller reach the mocker.
	 */
	public byte[] getCurrentBroadcastData() {
		return currentBroadcastData;
	}
}
