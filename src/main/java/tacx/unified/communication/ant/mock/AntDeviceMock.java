/*
 * Simulates an ANT device in memory. It registers itself with an AntSessionController, creates
 * AntChannelMock channels and keeps them in a list. receiveMessage, called by the controller's
 * timer, walks that list and either moves each channel between SEARCHING, TRACKING and ASSIGNED or
 * passes it the data. A channel leaves the list through release.
 */
package tacx.unified.communication.ant.mock;

import java.util.ArrayList;

import tacx.unified.communication.ant.AbstractAntDevice;
import tacx.unified.communication.ant.AntChannel;
import tacx.unified.communication.ant.ChannelSetting;
import tacx.unified.communication.ant.antmessages.ChannelStatus;

public class AntDeviceMock extends AbstractAntDevice {

	ArrayList<AntChannelMock> channels = new ArrayList<>();

	AntSessionController antSessionController = null;

	/**
	 * The constructor registers the device with the controller. This must happen before a session
	 * starts, because startSessionInThread throws when no device has been added.
	 */
	public AntDeviceMock(AntSessionController antSessionController) {
		this.antSessionController = antSessionController;
		antSessionController.addDevice(this);
		setAntAvailable(true);
		setBackGroundScanAvailable(true);
	}

	@Override
	public AntChannel createChannel() {
		final AntChannelMock antChannelMock = new AntChannelMock(AntDeviceMock.this);
		channels.add(antChannelMock);
		return antChannelMock;
	}

	/**
	 * A null message stands for a broadcast timeout, which drops a tracking channel back to
	 * ASSIGNED. Only channels on the same frequency are touched. The TRACKING check runs before
	 * the SEARCHING check. So a searching channel without background scan that is moved to
	 * TRACKING gets nothing from this call, only from the next one, and its device number is not
	 * checked when it moves. A background-scanning channel stays SEARCHING and receives every
	 * message on its frequency, whatever the device number.
	 */
	public void receiveMessage(byte[] message, ChannelSetting messageChannelSetting, int rssi) {
		for (AntChannelMock antChannel : channels) {

			ChannelSetting settings = antChannel.getChannelSetting();

			// Check for valid frequency
			if (settings.getFrequency() == messageChannelSetting.getFrequency()) {

				// Broadcast data
				if (message != null) {

					if (antChannel.getState().equals(ChannelStatus.State.TRACKING)) {
						// When in tracking state check for valid ID
						if (settings.getDeviceNumber() == messageChannelSetting.getDeviceNumber()) {
							antChannel.onReceived(message, rssi);
						}
					}

					if (antChannel.getState().equals(ChannelStatus.State.SEARCHING)) {

						if (!antChannel.isBackgroundEnabledScan()) {

							antChannel.setState(ChannelStatus.State.TRACKING);
						} else {
							antChannel.onReceived(message, rssi);
						}
					}
				} else // Broadcast data timeout
				{
					if (antChannel.getState().equals(ChannelStatus.State.TRACKING)) {
						// When in tracking state check for valid ID
						if (settings.getDeviceNumber() == messageChannelSetting.getDeviceNumber()) {
							antChannel.setState(ChannelStatus.State.ASSIGNED);
						}
					}
				}
			}

		}
	}

	public void release(AntChannel antChannel) {
		channels.remove(antChannel);
	}
}
