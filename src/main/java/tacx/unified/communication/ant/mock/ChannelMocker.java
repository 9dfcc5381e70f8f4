package tacx.unified.communication.ant.mock;

import tacx.unified.communication.ant.ChannelSetting;

/**
 * One mocked ANT device: the channel it is found on and the broadcast data it sends now (a
 * session may replace it while it runs).
 */
public class ChannelMocker {
	final int channelDevice;
	final ChannelSetting channelSetting;
	volatile byte[] currentBroadcastData;

	public ChannelMocker(int channelDevice, ChannelSetting channelSetting, byte[] broadcastData) {
		this.channelDevice = channelDevice;
		this.channelSetting = channelSetting;
		this.currentBroadcastData = broadcastData;
	}

	public ChannelSetting getChannelSetting() {
		return channelSetting;
	}

	public byte[] getCurrentBroadcastData() {
		return currentBroadcastData;
	}
}
