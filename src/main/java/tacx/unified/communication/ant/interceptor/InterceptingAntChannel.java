/*
 * Wraps an AntChannel so that each configuration, data and listener call is reported to a shared
 * AntInterceptor and still reaches the real channel. Queries call the real channel first and then
 * report the value it returned. Most commands report first and then forward, so the log shows the
 * request before its effect. Every call except getState holds the interceptor's monitor, so
 * reports and forwarded calls from wrappers that share that interceptor do not interleave.
 * Listeners added here are wrapped too, so callbacks from the real channel come back through the
 * interceptor.
 */
package tacx.unified.communication.ant.interceptor;

import tacx.unified.communication.ant.AntChannel;
import tacx.unified.communication.ant.AntChannelListener;
import tacx.unified.communication.ant.ChannelSetting;
import tacx.unified.communication.ant.antmessages.AssignChannel;
import tacx.unified.communication.ant.antmessages.ChannelStatus;

public class InterceptingAntChannel
		extends AntIntercepting
		implements AntChannel {

	/**
	 * The real channel; equals and hashCode delegate to it.
	 */
	final AntChannel antChannel;

	public InterceptingAntChannel( AntChannel antChannel, AntInterceptor antInterceptor ) {
		super( antInterceptor );
		this.antChannel = antChannel;
		// register this wrapper for the wrapped channel
		antInterceptor.iChannels.put(antChannel,this);
	}

	// unwraps nested interceptors before comparing with the wrapped channel
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null ) return false;
		// If wrapper A wraps raw channel c and wrapper B wraps A, then A.equals(B) unwraps B to A
		// and then to c, and compares c with c, so two wrappers over the same channel are equal.
		while ( o instanceof InterceptingAntChannel ) {
			o = ((InterceptingAntChannel) o).antChannel;
		}
		return o instanceof AntChannel && o.equals(antChannel);
	}

	@Override
	public int hashCode() {
		// Matches equals: a wrapper hashes like the channel it wraps, so a wrapper and its raw
		// channel fall in the same hash bucket.
		return antChannel.hashCode();
	}

	@Override
	public ChannelStatus.State getState() {
		// Passed straight through, with no lock and no report.
		return antChannel.getState();
	}

	@Override
	public boolean isBackgroundEnabledScan() {
		synchronized (antInterceptor) {
			// The real value must be known before it can be reported, so the query comes first.
			boolean b = antChannel.isBackgroundEnabledScan();
			antInterceptor.isBackgroundEnabledScan( this, b );
			return b;
		}
	}

	@Override
	public void setBackgroundEnabledScan( boolean backgroundEnabledScan ) {
		synchronized (antInterceptor) {
			// Unlike most setters here, this one forwards first and reports afterwards.
			antChannel.setBackgroundEnabledScan( backgroundEnabledScan );
			antInterceptor.setBackgroundEnabledScan( this, backgroundEnabledScan );
		}
	}

	@Override
	public boolean isRssiEnabled() {
		synchronized (antInterceptor) {
			boolean b = antChannel.isRssiEnabled();
			antInterceptor.isRssiEnabled( this, b );
			return b;
		}
	}

	@Override
	public void setRssiEnabled( boolean rssiEnabled ) {
		synchronized (antInterceptor) {
			antChannel.setRssiEnabled( rssiEnabled );
			antInterceptor.setRssiEnabled( this, rssiEnabled );
		}
	}

	@Override
	public boolean isOpen() {
		synchronized (antInterceptor) {
			boolean b = antChannel.isOpen();
			antInterceptor.isOpen( this, b );
			return b;
		}
	}

	@Override
	public void addDelegate( AntChannelListener listener ) {
		synchronized (antInterceptor) {
			// Wrapping the listener makes the real channel call back through
			// InterceptingAntChannelListener, which reports each callback and hands the
			// application this wrapper instead of the raw channel.
			InterceptingAntChannelListener iListener = antInterceptor.getInterceptingAntChannelListener( listener );
			antInterceptor.addDelegate( this, iListener );
			antChannel.addDelegate( iListener );
		}
	}

	@Override
	public void removeDelegate( AntChannelListener listener ) {
		synchronized (antInterceptor) {
			// The wrapper is obtained again from the same listener; because wrapper equality and
			// hashing follow the wrapped listener, it matches the one registered in addDelegate
			// even if it is a different instance.
			InterceptingAntChannelListener iListener = antInterceptor.getInterceptingAntChannelListener( listener );
			antInterceptor.removeDelegate( this, iListener );
			antChannel.removeDelegate( iListener );
		}
	}

	@Override
	public void receiveData( ChannelSetting channelSettings, byte[] payload, int rssi ) {
		synchronized (antInterceptor) {
			// Forwarded before it is reported, like the two setters above.
			antChannel.receiveData( channelSettings, payload, rssi );
			antInterceptor.receiveData( this, channelSettings, payload, rssi );
		}
	}

	@Override
	public void open() {
		synchronized (antInterceptor) {
			// Reported before the real call, so the event is logged even if the channel's open
			// throws.
			antInterceptor.open( this );
			antChannel.open();
		}
	}

	@Override
	public void close() {
		synchronized (antInterceptor) {
			antInterceptor.close( this );
			antChannel.close();
		}
	}

	@Override
	public void unassign() {
		synchronized (antInterceptor) {
			antInterceptor.unassign( this );
			antChannel.unassign();
		}
	}

	@Override
	public boolean assign( AssignChannel.ChannelType channelType, boolean backgroundScanning, byte[] networkKey ) {
		synchronized (antInterceptor) {
			// The network key goes to the real channel but not to the interceptor; the boolean
			// result is the real channel's.
			antInterceptor.assign( this, channelType, backgroundScanning );
			return antChannel.assign( channelType, backgroundScanning, networkKey );
		}
	}

	@Override
	public void setChannelID( int deviceNumber, int deviceType, int transmissionType ) {
		synchronized (antInterceptor) {
			antInterceptor.setChannelID( this, deviceNumber, deviceType, transmissionType );
			antChannel.setChannelID( deviceNumber, deviceType, transmissionType );
		}
	}

	@Override
	public void setChannelRF( int frequency ) {
		synchronized (antInterceptor) {
			antInterceptor.setChannelRF( this, frequency );
			antChannel.setChannelRF( frequency );
		}
	}

	@Override
	public void setChannelPeriod( int period ) {
		synchronized (antInterceptor) {
			antInterceptor.setChannelPeriod( this, period );
			antChannel.setChannelPeriod( period );
		}
	}

	@Override
	public void startSendAcknowledgedData( byte[] data ) {
		synchronized (antInterceptor) {
			antInterceptor.startSendAcknowledgedData( this, data );
			antChannel.startSendAcknowledgedData( data );
		}
	}

	@Override
	public void setBroadcastData( byte[] data ) {
		synchronized (antInterceptor) {
			antInterceptor.setBroadcastData( this, data );
			antChannel.setBroadcastData( data );
		}
	}


	@Override
	public void setLowPrioritySearchTimeout( int timeout ) {
		synchronized (antInterceptor) {
			antInterceptor.setLowPrioritySearchTimeout( this, timeout );
			antChannel.setLowPrioritySearchTimeout( timeout );
		}
	}

	@Override
	public void setHighPrioritySearchTimeout( int timeout ) {
		synchronized (antInterceptor) {
			antInterceptor.setHighPrioritySearchTimeout( this, timeout );
			antChannel.setHighPrioritySearchTimeout( timeout );
		}
	}

	@Override
	public ChannelSetting getChannelSetting() {
		synchronized (antInterceptor) {
			// The object the real channel returns is reported and then returned unchanged.
			ChannelSetting channelSetting = antChannel.getChannelSetting();
			antInterceptor.getChannelSetting( this, channelSetting );
			return channelSetting;
		}
	}
}
