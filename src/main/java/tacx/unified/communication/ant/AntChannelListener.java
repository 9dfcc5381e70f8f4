/*
 * Receives what an AntChannel does: data with its ChannelSetting and RSSI, each state step, search
 * timeouts and transmit results. Every call names its channel, so one listener can watch several.
 */
package tacx.unified.communication.ant;

public interface AntChannelListener {
	void onDataReceived(AntChannel antChannel, ChannelSetting channelSettings, byte[] data, int rssi);

	void onUnassigned(AntChannel antChannel);

	void onClosed(AntChannel antChannel);

	void onOpened(AntChannel antChannel);

	void onAssigned(AntChannel antChannel);

	void onSearchTimedOut(AntChannel antChannel);

	void onSearching(AntChannel antChannel);

	void onTracking(AntChannel antChannel);

	void onTxCompleted(AntChannel antChannel);

	void onTxFailed(AntChannel antChannel);
}
