/*
 * Wraps an application's AntChannelListener so that each callback from a real channel is first
 * reported to the AntInterceptor. It is then delivered with the channel swapped for its
 * InterceptingAntChannel wrapper. Channel wrappers obtain these listener wrappers in addDelegate,
 * so callbacks hand the application wrapped channels, and any call it makes back on one is
 * intercepted too. Equality and hashing follow the wrapped listener, so removeDelegate can match a
 * wrapper obtained again.
 */
package tacx.unified.communication.ant.interceptor;

import tacx.unified.communication.ant.AntChannel;
import tacx.unified.communication.ant.AntChannelListener;
import tacx.unified.communication.ant.ChannelSetting;

public class InterceptingAntChannelListener
		extends AntIntercepting
		implements AntChannelListener {

	/**
	 * The application's listener that receives every callback after it is reported.
	 */
	final AntChannelListener antChannelListener;

	// unwraps nested interceptors before comparing with the wrapped listener
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null ) return false;
		// Peels off every wrapping layer: a wrapper around a wrapper around listener L becomes L,
		// which is then compared with this wrapper's own listener.
		while ( o instanceof InterceptingAntChannelListener ) {
			o = ((InterceptingAntChannelListener) o).antChannelListener;
		}
		return o instanceof AntChannelListener && antChannelListener.equals(o);
	}

	@Override
	public int hashCode() {
		return antChannelListener.hashCode();
	}

	public InterceptingAntChannelListener(AntChannelListener antChannelListener, AntInterceptor antInterceptor) {
		super(antInterceptor);
		this.antChannelListener = antChannelListener;
	}

	@Override
	public void onDataReceived(AntChannel antChannel, ChannelSetting channelSettings, byte[] data, int rssi) {
		// Maps the raw channel that the real channel passed in to its wrapper through the
		// interceptor; the same wrapper goes to both the report and the application.
		InterceptingAntChannel iAntchannel = antInterceptor.getInterceptingAntChannel(antChannel);
		// Reported before delivery, so the event is logged even if the application's handler
		// throws; every callback below follows the same look-up, report, deliver order.
		antInterceptor.onDataReceived( this, iAntchannel,channelSettings, data, rssi );
		antChannelListener.onDataReceived(iAntchannel, channelSettings, data, rssi);
	}

	@Override
	public void onUnassigned(AntChannel antChannel) {
		InterceptingAntChannel iAntchannel = antInterceptor.getInterceptingAntChannel(antChannel);
		antInterceptor.onUnassigned( this, iAntchannel );
		antChannelListener.onUnassigned(iAntchannel);
	}

	@Override
	public void onClosed(AntChannel antChannel) {
		InterceptingAntChannel iAntchannel = antInterceptor.getInterceptingAntChannel(antChannel);
		antInterceptor.onClosed( this, iAntchannel );
		antChannelListener.onClosed(iAntchannel);
	}

	@Override
	public void onOpened(AntChannel antChannel) {
		InterceptingAntChannel iAntchannel = antInterceptor.getInterceptingAntChannel(antChannel);
		antInterceptor.onOpened( this, iAntchannel );
		antChannelListener.onOpened(iAntchannel);
	}

	@Override
	public void onAssigned(AntChannel antChannel) {
		InterceptingAntChannel iAntchannel = antInterceptor.getInterceptingAntChannel(antChannel);
		antInterceptor.onAssigned( this, iAntchannel );
		antChannelListener.onAssigned(iAntchannel);
	}

	@Override
	public void onSearchTimedOut(AntChannel antChannel) {
		InterceptingAntChannel iAntchannel = antInterceptor.getInterceptingAntChannel(antChannel);
		antInterceptor.onSearchTimedOut( this, iAntchannel );
		antChannelListener.onSearchTimedOut( iAntchannel );
	}

	@Override
	public void onSearching(AntChannel antChannel) {
		InterceptingAntChannel iAntchannel = antInterceptor.getInterceptingAntChannel(antChannel);
		antInterceptor.onSearching( this, iAntchannel );
		antChannelListener.onSearching( iAntchannel );
	}

	@Override
	public void onTracking(AntChannel antChannel) {
		InterceptingAntChannel iAntchannel = antInterceptor.getInterceptingAntChannel(antChannel);
		antInterceptor.onTracking( this, iAntchannel );
		antChannelListener.onTracking( iAntchannel );
	}

	@Override
	public void onTxCompleted(AntChannel antChannel) {
		InterceptingAntChannel iAntchannel = antInterceptor.getInterceptingAntChannel(antChannel);
		antInterceptor.onTxCompleted( this, iAntchannel );
		antChannelListener.onTxCompleted( iAntchannel );
	}

	@Override
	public void onTxFailed(AntChannel antChannel) {
		InterceptingAntChannel iAntchannel = antInterceptor.getInterceptingAntChannel(antChannel);
		antInterceptor.onTxFailed( this, iAntchannel );
		antChannelListener.onTxFailed(iAntchannel);
	}
}
