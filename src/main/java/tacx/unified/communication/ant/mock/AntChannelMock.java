package tacx.unified.communication.ant.mock;

import tacx.unified.communication.ant.AbstractChannel;
import tacx.unified.communication.ant.AntDevice;
import tacx.unified.communication.ant.antmessages.AssignChannel;
import tacx.unified.communication.ant.antmessages.ChannelStatus;

/**
 * Test double for a channel. State changes are applied locally and no data is ever sent.
 */
public class AntChannelMock extends AbstractChannel {

	AntDeviceMock antDeviceMock = null;

	public AntChannelMock(AntDeviceMock antDeviceMock) {
		this.antDeviceMock = antDeviceMock;

	}

	@Override
	public void release() {
		// Removing the channel from the device stops it from receiving mocked broadcasts.
		antDeviceMock.release(this);
	}

	@Override
	public void requestChannelState() {

	}

	@Override
	public AntDevice getAntDevice() {
		return antDeviceMock;
	}

	// region Channel Actions

	@Override
	public void open() {
		// The search timer starts only for a positive timeoutMS, so zero or a negative value means
		// searching with no timeout.
		setState(ChannelStatus.State.SEARCHING);
		// Start the timeout functionality
		if (timeoutMS > 0) {
			startSearchTimer();
		}
	}

	@Override
	public void close() {
		setState(ChannelStatus.State.ASSIGNED);
	}

	@Override
	public void unassign() {
		setState(ChannelStatus.State.UNASSIGNED);
	}

	@Override
	public boolean assign(AssignChannel.ChannelType channel, boolean backgroundScanning, byte[] networkKey) {
		// Always succeeds. Channel type and network key are ignored and only the background-scan
		// flag is kept, set first: the ASSIGNED listener may open the channel at once.
		setBackgroundEnabledScan(backgroundScanning);
		setState(ChannelStatus.State.ASSIGNED);

		return true;
	}

	@Override
	public void startSendAcknowledgedData(byte[] data) {

	}

	@Override
	public void setBroadcastData(byte[] data) {

	}

	@Override
	public void setLowPrioritySearchTimeout(int searchTimeout) {
		super.setLowPrioritySearchTimeout(searchTimeout);
	}

	@Override
	public void setHighPrioritySearchTimeout(int highPrioritySearchTimeout) {
	}

	// endregion
}
