/*
 * Connects the ANT layer to an IHardwareConnector. Outgoing encoded messages go through the
 * connector's fixed-width sendMessage, and the connector calls receiveMessage back. There, startup
 * replies advance this device's own queue, and everything else is passed to the IOSAntChannel
 * holding that channel number. The class also hands out channel numbers (0 for background
 * scanning, 1 to 7 otherwise) and network slots 1 to 7, keyed by network key. setHardwareConnector
 * must be called before any message is sent or received, because it creates antBytes and registers
 * this object as the connector's delegate.
 */
package tacx.unified.communication.ant.ios;

import lormetra.rs.antbytes.AntBytes;
import lormetra.rs.antbytes.AntBytesImpl;

import java.util.Arrays;
import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;

import tacx.unified.InstanceManager;
import tacx.unified.communication.ant.AbstractAntDevice;
import tacx.unified.communication.ant.AntChannel;
import tacx.unified.communication.ant.AntDevice;
import tacx.unified.communication.ant.antmessages.AntReset;
import tacx.unified.communication.ant.antmessages.Capabilities;
import tacx.unified.communication.ant.antmessages.ChannelResponse;
import tacx.unified.communication.ant.antmessages.MessageID;
import tacx.unified.communication.ant.antmessages.RequestMessage;
import tacx.unified.communication.ant.antmessages.SetLibConfig;
import tacx.unified.communication.ant.antmessages.SetNetworkKey;
import tacx.unified.communication.ant.antmessages.StartUp;
import tacx.unified.communication.datamessages.AntPlusConstants;

public class IOSAntDevice extends AbstractAntDevice implements AntDevice, HardwareConnectorDelegate {

	private final ConcurrentHashMap<Integer, IOSAntChannel> usedChannels = new ConcurrentHashMap<Integer, IOSAntChannel>();
	private final ConcurrentHashMap<Integer, byte[]> usedNetworks = new ConcurrentHashMap<Integer, byte[]>();

	private IHardwareConnector hardwareConnector;
	private AntBytes antBytes;

	public IHardwareConnector getHardwareConnector() {
		return hardwareConnector;
	}

	public void setHardwareConnector(IHardwareConnector hardwareConnector) {
		this.hardwareConnector = hardwareConnector;
		hardwareConnector.setDelegate(this);

		// Only StartUp, Capabilities and ChannelResponse are registered here, which are the three
		// types receiveMessage checks for.
		antBytes = new AntBytesImpl();
		antBytes.register(ChannelResponse.class);
		antBytes.register(Capabilities.class);
		antBytes.register(StartUp.class);
	}

	private void setLibConfig() {
		SetLibConfig msg = new SetLibConfig(false, false, true);
		addToQueue(antBytes.toAntBytes(msg, msg.length + 1));
	}

	private void requestCapabilities() {
		RequestMessage msg = new RequestMessage(0, 84);
		addToQueue(antBytes.toAntBytes(msg, msg.length + 1));
	}

	private void resetDevice() {
		AntReset antReset = new AntReset();
		addToQueue(antBytes.toAntBytes(antReset, antReset.length + 1));
	}

	public boolean hasAntSupport() {
		return hardwareConnector.isFisicaConnected();
	}

	void sendMessage(byte[] bytes) {
		// The connector always takes 15 data bytes, so the message is copied into a zero-padded
		// buffer and its length is passed as bytes.length - 1. A 5-byte message, for example,
		// sends length 4 with data[5] to data[14] set to 0. Messages must not exceed 15 bytes.
		byte[] data = new byte[15];
		for (int i = 0; i < bytes.length; i++) {
			data[i] = bytes[i];
		}
		hardwareConnector.sendMessage(bytes.length - 1, data[0], data[1], data[2], data[3], data[4], data[5], data[6], data[7], data[8], data[9], data[10], data[11], data[12], data[13], data[14]);
	}

	/** Reserves a channel for the given channel instance. Channel 0 is reserved for background scanning. Returns the channel ID, or -1 if no channel is available. */
	synchronized int acquireChannel(IOSAntChannel antChannel, boolean withExtended) {

		// Only a withExtended request can get channel 0. Other requests take the first free number
		// from 1 to 7, so with 1 and 2 in use the result is 3, and an eighth regular channel gets
		// -1.
		if (withExtended) {
			if (usedChannels.containsKey(0)) {
				InstanceManager.crashReporterManager().log("background channel already in use");
				return -1;
			} else {
				usedChannels.put(0, antChannel);
				return 0;
			}
		} else
			for (int i = 1; i < 8; i++) {
				if (!usedChannels.containsKey(i)) {
					usedChannels.put(i, antChannel);
					return i;
				}
			}

		return -1;
	}

	/** Add the given network to the first free network slot of the current device by sending a setNetworkKey-Command.
	 *
	 * @param networkKey */
	private synchronized void addNetwork(byte[] networkKey) {
		// The key is recorded before the device confirms it, so acquireNetwork can find it at
		// once. When slots 1 to 7 are all taken, nothing is recorded or sent.
		for (int i = 1; i < 8; i++)
			if (!usedNetworks.containsKey(i)) {
				usedNetworks.put(i, networkKey);
				SetNetworkKey msg = new SetNetworkKey(i, networkKey);
				addToQueue(antBytes.toAntBytes(msg, msg.length + 1));
				break;
			}
	}

	/** Get the network index assigned to the given network key. Returns 0 if the key is missing or not 8 bytes long, and -1 if no network with this key has been added.
	 *
	 * @param networkKey
	 * @return */
	synchronized int acquireNetwork(byte[] networkKey) {
		if (networkKey == null || networkKey.length != 8)
			return 0;
		// Keys are compared by content, so a different array holding the same 8 bytes finds the
		// same slot.
		for (int i = 1; i < 8; i++)
			if (usedNetworks.containsKey(i) && Arrays.equals(usedNetworks.get(i), networkKey))
				return i;
		return -1;
	}

	/** Notify the current device that a channel has been released, i.e. is not used anymore. Currently only the channel references of the channel are removed.
	 *
	 * @param channelID */
	synchronized void releaseChannel(int channelID) {
		usedChannels.remove(channelID);
	}

	@Override
	public AntChannel createChannel() {
		return new IOSAntChannel(this);
	}

	@Override
	public void antEnabled(boolean enabled) {
		// Enabling while ANT is already available does nothing. The four steps are queued in
		// order, but only the reset goes out immediately. Each later step is sent when
		// receiveMessage sees the reply to the one before it, and the SET_NETWORK_KEY response
		// finally marks ANT available. The 500 ms sleep blocks the calling thread.
		if (enabled && !isAntAvailable()) {
			resetDevice();
			try {
				Thread.sleep(500); // give the device time to reset
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			requestCapabilities();
			setLibConfig();
			addNetwork(AntPlusConstants.secretAntPlusNetworkKey);
		} else if (!enabled) {
			// Channels are told they are unassigned before the slot maps are cleared, because
			// unassignAllChannels reads usedChannels.
			setAntAvailable(false);
			unassignAllChannels();
			usedChannels.clear();
			usedNetworks.clear();
		}
	}

	private void unassignAllChannels() {
		for (IOSAntChannel antChannel : usedChannels.values())
			antChannel.onUnassigned();
	}

	private void addToQueue(byte[] bytes) {
		synchronized (queue) {
			queue.add(bytes);
			if (queue.size() == 1)
				handleNext();
		}
	}

	private void handleNext() {
		try {
			synchronized (queue) {
				if (queue.size() > 0) {
					byte[] bytes = queue.element();
					// Unlike the channel queue, no message is filtered out here; the head is sent
					// and kept until a startup reply removes it.
					sendMessage(bytes);
				}
			}
		} catch (NoSuchElementException e) {
			e.printStackTrace();
		}
	}

	private void removeFromQueue() {
		synchronized (queue) {
			if (queue.size() > 0) {
				queue.remove();
				handleNext();
			}
		}
	}

	/** write messages to channel pipe associated with channelID */
	@Override
	public void receiveMessage(int length, int messageID, byte ChannelID, byte data2, byte data3, byte data4, byte data5, byte data6, byte data7, byte data8, byte data9, byte data10, byte data11, byte data12, byte data13,
			byte data14) {
		// The byte is widened to int, so a channel number with the top bit set becomes negative
		// and matches no channel.
		IOSAntChannel antChannel = usedChannels.get((int) ChannelID);
		byte[] data = {(byte) messageID, ChannelID, data2, data3, data4, data5, data6, data7, data8, data9, data10, data11, data12, data13, data14};

		Object object = antBytes.fromAntBytes(data);

		if (object instanceof StartUp) {
			removeFromQueue();
		} else if (object instanceof Capabilities) {
			removeFromQueue();
			Capabilities capabilities = (Capabilities) object;
			// Any available channel count above 0 marks background scanning available, and 0 marks
			// it unavailable.
			if (capabilities.availableChannels > 0) setBackGroundScanAvailable(true);
			else setBackGroundScanAvailable(false);
		} else if (object instanceof ChannelResponse && ((ChannelResponse) object).getmessageID2() == MessageID.SET_NETWORK_KEY) {
			removeFromQueue();
			setAntAvailable(true);
		} else if (object instanceof ChannelResponse && ((ChannelResponse) object).getmessageID2() == MessageID.LIB_CONFIG) {
			removeFromQueue();
		} else if (antChannel != null) {
			antChannel.onReceived(data, length);
		}
	}
}
