/*
 * Drives one ANT channel of an IOSAntDevice by encoding each command with antBytes and passing it
 * through a queue that sends one message at a time. A message goes out when it reaches the head,
 * and it leaves the queue only when onReceived sees the matching response, which then sends the
 * next one. assign must run first, because it obtains channelID from the device and every later
 * command is built with that number; before that, and after release, the number is -1. Data
 * messages are discarded instead of sent unless the channel state is TRACKING.
 */
package tacx.unified.communication.ant.ios;

import java.util.NoSuchElementException;

import tacx.unified.InstanceManager;
import tacx.unified.communication.ant.ANTUtil;
import tacx.unified.communication.ant.AbstractChannel;
import tacx.unified.communication.ant.AntChannel;
import tacx.unified.communication.ant.AntDevice;
import tacx.unified.communication.ant.antmessages.AssignChannel;
import tacx.unified.communication.ant.antmessages.ChannelID;
import tacx.unified.communication.ant.antmessages.ChannelResponse;
import tacx.unified.communication.ant.antmessages.ChannelStatus;
import tacx.unified.communication.ant.antmessages.CloseChannel;
import tacx.unified.communication.ant.antmessages.OpenChannel;
import tacx.unified.communication.ant.antmessages.RequestMessage;
import tacx.unified.communication.ant.antmessages.SetChannelPeriod;
import tacx.unified.communication.ant.antmessages.SetChannelRF;
import tacx.unified.communication.ant.antmessages.SetLowPrioritySearchTimeout;
import tacx.unified.communication.ant.antmessages.SetSearchTimeout;
import tacx.unified.communication.ant.antmessages.UnassignChannel;

public class IOSAntChannel extends AbstractChannel implements AntChannel {

	private static final boolean DEBUG = false;

	private int channelID = -1;
	private final IOSAntDevice iOSAntDevice;

	public IOSAntChannel(IOSAntDevice iOSAntDevice) {
		this.iOSAntDevice = iOSAntDevice;
	}

	@Override
	public boolean isOpen() {
		return false;
	}

	@Override
	public AntDevice getAntDevice() {
		return iOSAntDevice;
	}

	@Override
	public void open() {
		OpenChannel msg = new OpenChannel(channelID);
		addToQueue(antBytes.toAntBytes(msg, msg.length + 1));
	}

	@Override
	public void close() {
		CloseChannel msg = new CloseChannel(channelID);
		addToQueue(antBytes.toAntBytes(msg, msg.length + 1));
	}

	@Override
	public void setChannelID(int deviceNumber, int deviceType, int transmissionType) {
		ChannelID msg = new ChannelID(channelID, deviceNumber, deviceType, transmissionType);
		addToQueue(antBytes.toAntBytes(msg, msg.length + 1));
		super.setChannelID(deviceNumber, deviceType, transmissionType);
	}

	@Override
	public void setChannelRF(int frequency) {
		SetChannelRF msg = new SetChannelRF(channelID, frequency);
		addToQueue(antBytes.toAntBytes(msg, msg.length + 1));
		super.setChannelRF(frequency);
	}

	@Override
	public void setChannelPeriod(int period) {
		SetChannelPeriod msg = new SetChannelPeriod(channelID, period);
		addToQueue(antBytes.toAntBytes(msg, msg.length + 1));
		super.setChannelPeriod(period);
	}

	@Override
	public boolean assign(AssignChannel.ChannelType channelType, boolean withExtended, byte[] networkKey) {
		// The background flag is set before a channel is acquired, so withExtended both claims
		// channel 0 on the device and is carried into the AssignChannel message through
		// isBackgroundEnabledScan.
		setBackgroundEnabledScan(withExtended);
		channelID = iOSAntDevice.acquireChannel(this, withExtended);
		if (channelID == -1) {
			InstanceManager.crashReporterManager().log("invalid channel");
			return false;
		}
		int networkIndex = iOSAntDevice.acquireNetwork(networkKey);
		if (networkIndex == -1) {
			InstanceManager.crashReporterManager().log("invalid network");
			return false;
		}

		AssignChannel assign = new AssignChannel(channelID, isBackgroundEnabledScan(), networkIndex);
		addToQueue(antBytes.toAntBytes(assign, assign.length + 1));
		return true;
	}

	@Override
	public void setLowPrioritySearchTimeout(int lowPrioritySearchTimeout) {
		SetLowPrioritySearchTimeout msg = new SetLowPrioritySearchTimeout(channelID, lowPrioritySearchTimeout);
		addToQueue(antBytes.toAntBytes(msg, msg.length + 1));
	}

	@Override
	public void setHighPrioritySearchTimeout(int highPrioritySearchTimeout) {
		SetSearchTimeout msg = new SetSearchTimeout(channelID, highPrioritySearchTimeout);
		addToQueue(antBytes.toAntBytes(msg, msg.length + 1));
	}

	@Override
	public void requestChannelState() {
		RequestMessage msg = new RequestMessage(channelID, 82);
		addToQueue(antBytes.toAntBytes(msg, msg.length + 1));
	}

	private void addToQueue(byte[] bytes) {
		synchronized (queue) {
			queue.add(bytes);
			// Only a message that lands in an empty queue is sent at once; any other message waits
			// until responses have cleared the ones ahead of it.
			if (queue.size() == 1)
				handleNext();
		}
	}

	private void handleNext() {
		try {
			synchronized (queue) {
				if (queue.size() > 0) {
					// The head is only peeked, and it stays queued until a response removes it.
					// The dropping step recurses, so with a queue of two 78 frames followed by a
					// ChannelID message, while the channel is not tracking, both frames are
					// discarded and the ChannelID message is sent.
					byte[] bytes = queue.element();
					// data messages (78, 79) are dropped while the channel is not tracking
					if (!getState().equals(ChannelStatus.State.TRACKING) && (bytes[0] == 79 || bytes[0] == 78)) {
						queue.remove();
						handleNext();
					} else
						sendBytes(bytes);
				}
			}
		} catch (NoSuchElementException e) {
			e.printStackTrace();
		}
	}

	private void sendBytes(byte[] bytes) {
		iOSAntDevice.sendMessage(bytes);
	}

	private void handleQueue(int page) {
		synchronized (queue) {
			// Advances only when the first byte of the head equals page. For example, an EVENT_TX
			// response calls this with 78, so a pending 79 message stays at the head.
			if (queue.size() > 0 && page == queue.element()[0]) {
				queue.remove();
				handleNext();
			}
		}
	}

	@Override
	public void onReceived(byte[] data, int len) {
		try {
			super.onReceived(data, len);

			Object object = antBytes.fromAntBytes(data);

			if (object instanceof ChannelResponse) {
				ChannelResponse cr = (ChannelResponse) object;
				// EVENT_TX clears a broadcast (78), and a completed or failed transfer clears an
				// acknowledged send (79). RESPONSE_NO_ERROR clears whichever message ID the
				// response carries in getmessageID2, and other codes leave the queue unchanged.
				switch (cr.getMessageCode()) {
					case EVENT_TX:
						handleQueue(78);
						break;
					case EVENT_TRANSFER_TX_COMPLETED:
					case EVENT_TRANSFER_TX_FAILED:
						handleQueue(79);
						break;
					case RESPONSE_NO_ERROR:
						handleQueue(cr.getmessageID2().intValue());
						break;
					default:
						break;
				}
			} else if (object instanceof ChannelStatus) {
				// A ChannelStatus reply clears a head whose first byte is 77.
				handleQueue(77);
			}
		} catch (NoSuchElementException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void unassign() {
		UnassignChannel msg = new UnassignChannel(channelID);
		addToQueue(antBytes.toAntBytes(msg, msg.length + 1));
	}

	@Override
	public void release() {
		// channelID is handed back to the device before it is reset to -1, and queued messages are
		// discarded unsent. No UnassignChannel message goes out here; unassign queues that one.
		setState(ChannelStatus.State.UNASSIGNED);
		iOSAntDevice.releaseChannel(channelID);
		channelID = -1;
		queue.clear();
	}

	@Override
	public void startSendAcknowledgedData(byte[] packet) {
		// Acknowledged data uses 79 and broadcast data uses 78. These are the two values that
		// handleNext drops while the channel is not tracking, and that transfer events or EVENT_TX
		// later clear.
		addToQueue(ANTUtil.wrapDataMessage(packet, 79, channelID));
	}

	@Override
	public void setBroadcastData(byte[] data) {
		addToQueue(ANTUtil.wrapDataMessage(data, 78, channelID));
	}
}
