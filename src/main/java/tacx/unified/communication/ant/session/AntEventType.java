/*
 * Lists the event types an ANT session records or replays, as an enum that implements EventType.
 * Names starting with device stand for device calls, and names starting with channel stand for
 * channel calls and callbacks. mockChannelDataReceived stands for data from a mocked channel.
 */
package tacx.unified.communication.ant.session;

import lormetra.rs.le.session.EventType;

/**
 * The ANT calls and callbacks a session records or replays, named after the device or channel
 * method they stand for.
 */
public enum AntEventType implements EventType {
	deviceAddListener,
	deviceRemoveListener,
	deviceState,
	deviceSetAntAvailable,
	deviceIsAntAvailable,
	deviceCreateChannel,
	deviceBackgroundScanAvailable,
	deviceIsBackgroundScanAvailable,
	deviceSetBackgroundScanAvailable,

	/**
	 * Adding a constant anywhere but at the end changes the ordinal of every constant after it.
	 */
	channelAcquired,
	channelRelease,
	channelReleased,
	channelAddListener,
	channelRemoveListener,
	channelOpen,
	channelOpened,
	channelClose,
	channelClosed,
	channelIsOpen,
	channelIsBackgroundEnabledScan,
	channelSetBackgroundEnabledScan,
	channelIsRssiEnabled,
	channelSetRssiEnabled,
	channelGetChannelSetting,
	channelSetChannelID,
	channelSetChannelRF,
	channelSetChannelPeriod,
	channelSetLowPrioritySearchTimeout,
	channelSetHighPrioritySearchTimeout,
	channelSetBroadcastData,
	channelStartSendAcknowledgedData,
	channelReceiveData,
	channelDataReceived,
	channelSearching,
	channelSearchTimedOut,
	channelTracking,
	channelTxCompleted,
	channelTxFailed,

	mockChannelDataReceived
}
