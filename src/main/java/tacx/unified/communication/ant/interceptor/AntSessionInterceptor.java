/*
 * Turns each intercepted ANT device, channel and listener call into an Event in an EventSink, with
 * one event type per kind of call. The Intercepting wrappers call these hooks. Each hook picks an
 * AntEventType, names the wrapper that saw the call as the source, and turns the arguments into
 * strings. The drainEvent overloads add the id of any extra wrapper (a listener, a delegate or a
 * created channel), then hand one Event to the sink. The sink is the only state and all hooks
 * share it, so events reach it in the order the wrappers call in.
 */
package tacx.unified.communication.ant.interceptor;

import lormetra.rs.le.LeDeviceState;
import lormetra.rs.le.LeUtil;
import lormetra.rs.le.interceptor.BaseIntercepting;
import lormetra.rs.le.session.Event;
import lormetra.rs.le.session.EventSink;

import tacx.unified.communication.ant.ChannelSetting;
import tacx.unified.communication.ant.antmessages.AssignChannel;
import tacx.unified.communication.ant.session.AntEventType;

/**
 * Dump all ant activity to an EventSink as defined by AntEventType
 */
@SuppressWarnings({"JavaDoc"})
public class AntSessionInterceptor
		extends AntInterceptor {

	// Must not be null, because drainEvent calls addEvent on it directly for every event.
	protected EventSink sink;

	// Form for events that involve two extra wrappers: their id values are added to the strings
	// with LeUtil.extend, and the result goes to the single-source overload, so each path ends in
	// one addEvent call.
	protected void drainEvent( AntEventType t, BaseIntercepting source, BaseIntercepting source2, BaseIntercepting source3, String... l ) {
		drainEvent(t,source,LeUtil.extend(l,source2.id,source3.id));
	}

	// Java picks this overload for calls such as drainEvent(type, channel, delegate), because the
	// third argument is a wrapper and not a String; the string array is then empty before the
	// wrapper's id is added.
	protected void drainEvent( AntEventType t, BaseIntercepting source, BaseIntercepting source2, String... l ) {
		drainEvent(t,source,LeUtil.extend(l,source2.id));
	}

	// Base overload that all the others end in; the strings become the Event's payload as given,
	// so callers turn numbers and booleans into text themselves.
	protected void drainEvent( AntEventType t, BaseIntercepting source, String... l ) {
		sink.addEvent( new Event( t, source, l ) );
	}

	public AntSessionInterceptor(EventSink sink) {
		this.sink = sink;
	}

	@Override
	public void antDeviceState( InterceptingAntDeviceListener iAntDeviceListener, InterceptingAntDevice iAntDevice,  LeDeviceState leDeviceState ) {
		// Device callback: the device wrapper is the source, and the listener's id is added
		// alongside the text of the state.
		drainEvent(  AntEventType.deviceState, iAntDevice, iAntDeviceListener, leDeviceState.toString() );
	}

	@Override
	public void onBackgroundScanStateChanged( InterceptingAntDeviceListener iAntDeviceListener, InterceptingAntDevice iAntDevice, boolean enabled ) {
		// Logged as deviceBackgroundScanAvailable; enabled + "" gives "true" or "false".
		drainEvent( AntEventType.deviceBackgroundScanAvailable, iAntDevice, iAntDeviceListener, enabled + "" );
	}



	@Override
	public void onDataReceived( InterceptingAntChannelListener iAntChannelListener, InterceptingAntChannel iAntChannel, ChannelSetting channelSettings, byte[] data, int rssi ) {
		// channelSettings must not be null, since toString is called on it; the payload bytes go
		// through LeUtil.bytesToHexString, and rssi is logged as decimal text, so -70 becomes
		// "-70".
		drainEvent( AntEventType.channelDataReceived, iAntChannel, iAntChannelListener, channelSettings.toString(), LeUtil.bytesToHexString(data), rssi+"" );
	}

	@Override
	public void onUnassigned( InterceptingAntChannelListener iAntChannelListener, InterceptingAntChannel iAntChannel ) {
		// The unassign callback is logged as channelReleased, while the unassign request below is
		// logged as channelRelease, so the request and its confirmation have different types.
		drainEvent( AntEventType.channelReleased, iAntChannel, iAntChannelListener );
	}

	@Override
	public void onClosed( InterceptingAntChannelListener iAntChannelListener, InterceptingAntChannel iAntChannel ) {
		drainEvent( AntEventType.channelClosed, iAntChannel, iAntChannelListener );
	}

	@Override
	public void onOpened( InterceptingAntChannelListener iAntChannelListener, InterceptingAntChannel iAntChannel ) {
		drainEvent( AntEventType.channelOpened, iAntChannel, iAntChannelListener );
	}

	@Override
	public void onAssigned( InterceptingAntChannelListener iAntChannelListener, InterceptingAntChannel iAntChannel ) {
		// The assign callback is logged as channelAcquired.
		drainEvent( AntEventType.channelAcquired, iAntChannel, iAntChannelListener );
	}

	@Override
	public void onSearchTimedOut( InterceptingAntChannelListener iAntChannelListener, InterceptingAntChannel iAntChannel ) {
		drainEvent( AntEventType.channelSearchTimedOut, iAntChannel, iAntChannelListener );
	}

	@Override
	public void onSearching( InterceptingAntChannelListener iAntChannelListener, InterceptingAntChannel iAntChannel ) {
		drainEvent( AntEventType.channelSearching, iAntChannel, iAntChannelListener );
	}

	@Override
	public void onTracking( InterceptingAntChannelListener iAntChannelListener, InterceptingAntChannel iAntChannel ) {
		drainEvent( AntEventType.channelTracking, iAntChannel, iAntChannelListener );
	}

	@Override
	public void onTxCompleted( InterceptingAntChannelListener iAntChannelListener, InterceptingAntChannel iAntChannel ) {
		drainEvent( AntEventType.channelTxCompleted, iAntChannel, iAntChannelListener );
	}

	@Override
	public void onTxFailed( InterceptingAntChannelListener iAntChannelListener, InterceptingAntChannel iAntChannel ) {
		drainEvent( AntEventType.channelTxFailed, iAntChannel, iAntChannelListener );
	}



	@Override
	public void setChannelID( InterceptingAntChannel iAntChannel, int deviceNumber, int deviceType, int transmissionType ) {
		// Setter hooks have only the channel as source; the three values are logged in argument
		// order, so 12345, 17, 5 become "12345", "17", "5".
		drainEvent( AntEventType.channelSetChannelID, iAntChannel, deviceNumber + "", deviceType + "", transmissionType + "" );
	}

	@Override
	public void setChannelRF( InterceptingAntChannel iAntChannel, int frequency ) {
		drainEvent( AntEventType.channelSetChannelRF, iAntChannel, frequency + "" );
	}

	@Override
	public void setChannelPeriod( InterceptingAntChannel iAntChannel, int period ) {
		drainEvent( AntEventType.channelSetChannelPeriod, iAntChannel, period + "" );
	}

	@Override
	public void setLowPrioritySearchTimeout( InterceptingAntChannel iAntChannel, int timeout ) {
		drainEvent( AntEventType.channelSetLowPrioritySearchTimeout, iAntChannel, timeout + "" );
	}

	@Override
	public void setHighPrioritySearchTimeout( InterceptingAntChannel iAntChannel, int timeout ) {
		drainEvent( AntEventType.channelSetHighPrioritySearchTimeout, iAntChannel, timeout + "" );
	}

	@Override
	public void isBackgroundEnabledScan( InterceptingAntChannel iAntChannel, boolean enabled ) {
		// Query hooks get the value the real channel already returned, so the event records the
		// actual answer, not a request.
		drainEvent( AntEventType.channelIsBackgroundEnabledScan, iAntChannel, enabled + "" );
	}

	@Override
	public void setBackgroundEnabledScan( InterceptingAntChannel iAntChannel, boolean backgroundEnabledScan ) {
		drainEvent( AntEventType.channelSetBackgroundEnabledScan, iAntChannel, backgroundEnabledScan + "" );
	}

	@Override
	public void isRssiEnabled( InterceptingAntChannel iAntChannel, boolean enabled ) {
		drainEvent( AntEventType.channelIsRssiEnabled, iAntChannel, enabled + "" );
	}

	@Override
	public void setRssiEnabled( InterceptingAntChannel iAntChannel, boolean rssiEnabled ) {
		drainEvent( AntEventType.channelSetRssiEnabled, iAntChannel, rssiEnabled + "" );
	}

	@Override
	public void isOpen( InterceptingAntChannel iAntChannel, boolean open ) {
		drainEvent( AntEventType.channelIsOpen, iAntChannel, open + "" );
	}

	@Override
	public void addDelegate( InterceptingAntChannel iAntChannel, InterceptingAntChannelListener delegate ) {
		// The delegate is itself a wrapper, so it is passed as a second source and only its id is
		// logged.
		drainEvent( AntEventType.channelAddListener, iAntChannel, delegate );
	}

	@Override
	public void removeDelegate( InterceptingAntChannel iAntChannel, InterceptingAntChannelListener delegate ) {
		drainEvent( AntEventType.channelRemoveListener, iAntChannel, delegate );
	}



	@Override
	public void open( InterceptingAntChannel iAntChannel ) {
		// InterceptingAntChannel calls this before it forwards open to the real channel, so the
		// event is recorded even if that call throws.
		drainEvent( AntEventType.channelOpen, iAntChannel );
	}

	@Override
	public void close( InterceptingAntChannel iAntChannel ) {
		drainEvent( AntEventType.channelClose, iAntChannel );
	}

	@Override
	public void assign( InterceptingAntChannel iAntChannel, AssignChannel.ChannelType channelType, boolean backgroundScan ) {
	}

	@Override
	public void unassign( InterceptingAntChannel iAntChannel ) {
		// The unassign request, logged as channelRelease.
		drainEvent( AntEventType.channelRelease, iAntChannel );
	}

	@Override
	public void startSendAcknowledgedData( InterceptingAntChannel iAntChannel, byte[] data ) {
		// Outgoing data is logged in the same hex form as received data.
		drainEvent( AntEventType.channelStartSendAcknowledgedData, iAntChannel, LeUtil.bytesToHexString( data ) );
	}

	@Override
	public void setBroadcastData( InterceptingAntChannel iAntChannel, byte[] data ) {
		drainEvent( AntEventType.channelSetBroadcastData, iAntChannel, LeUtil.bytesToHexString( data ) );
	}

	@Override
	public void addDelegate( InterceptingAntDevice iAntDevice, InterceptingAntDeviceListener delegate ) {
		// Device listener registration: the device wrapper is the source and the listener
		// wrapper's id is added.
		drainEvent( AntEventType.deviceAddListener, iAntDevice, delegate );
	}

	@Override
	public void removeDelegate( InterceptingAntDevice iAntDevice, InterceptingAntDeviceListener delegate ) {
		drainEvent( AntEventType.deviceRemoveListener, iAntDevice, delegate );
	}

	@Override
	public void isAntAvailable( InterceptingAntDevice iAntDevice, boolean available ) {
		drainEvent( AntEventType.deviceIsAntAvailable, iAntDevice, available + "" );
	}

	@Override
	public void setAntAvailable( InterceptingAntDevice iAntDevice, boolean available ) {
		drainEvent( AntEventType.deviceSetAntAvailable, iAntDevice, available + "" );
	}

	@Override
	public void createdChannel( InterceptingAntDevice iAntDevice, ChannelSetting channelSettings, boolean backgroundScan, InterceptingAntChannel iAntChannel ) {
		// The device wrapper is the source; the new channel wrapper's id is added, then the
		// settings text and the background-scan flag.
		drainEvent( AntEventType.deviceCreateChannel, iAntDevice, iAntChannel, channelSettings.toString(), backgroundScan + "" );
	}

	@Override
	public void isBackgroundScanAvailable( InterceptingAntDevice iAntDevice, boolean available ) {
		drainEvent( AntEventType.deviceIsBackgroundScanAvailable, iAntDevice, available + "" );
	}

	@Override
	public void setBackgroundScanAvailable( InterceptingAntDevice iAntDevice, boolean available ) {
		drainEvent( AntEventType.deviceSetBackgroundScanAvailable, iAntDevice, available + "" );
	}

	@Override
	public void getChannelSetting( InterceptingAntChannel iAntChannel, ChannelSetting channelSetting ) {
		// channelSetting must not be null, since toString is called on it; it is the setting the
		// real channel returned.
		drainEvent( AntEventType.channelGetChannelSetting, iAntChannel, channelSetting.toString() );
	}

	@Override
	public void receiveData( InterceptingAntChannel iAntChannel, ChannelSetting channelSettings, byte[] payload, int rssi ) {
		// Direct receiveData calls on a channel are logged as channelReceiveData, apart from the
		// channelDataReceived events that listener callbacks produce.
		drainEvent( AntEventType.channelReceiveData, iAntChannel, channelSettings.toString(), LeUtil.bytesToHexString( payload ), rssi + "" );
	}
}
