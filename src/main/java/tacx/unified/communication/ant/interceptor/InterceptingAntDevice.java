/*
 * Wraps an AntDevice so that listener registration, availability flags and channel creation pass
 * through an AntInterceptor. Construction registers the wrapper in the interceptor's device map
 * under the real device. Channels the device creates come back wrapped, so calls on them are
 * intercepted as well. Only addDelegate and removeDelegate hold the interceptor's monitor.
 */
package tacx.unified.communication.ant.interceptor;

import tacx.unified.communication.ant.AntChannel;
import tacx.unified.communication.ant.AntDevice;
import tacx.unified.communication.ant.AntDeviceListener;

public class InterceptingAntDevice
		extends AntIntercepting
		implements AntDevice {

	/**
	 * The real device; equals and hashCode delegate to it.
	 */
	final AntDevice antDevice;

	public InterceptingAntDevice( AntDevice antDevice, AntInterceptor antInterceptor ) {
		super( antInterceptor );
		this.antDevice = antDevice;
		antInterceptor.iDevices.put(antDevice,this);

	}

	@Override
	public void addDelegate( AntDeviceListener listener ) {
		synchronized (antInterceptor) {
			// Wrapped so that device callbacks reach the interceptor before the application's
			// listener.
			InterceptingAntDeviceListener iListener = antInterceptor.getInterceptingAntDeviceListener( listener );
			antInterceptor.addDelegate( this, iListener );
			antDevice.addDelegate( iListener );
		}
	}

	@Override
	public void removeDelegate( AntDeviceListener listener ) {
		synchronized (antInterceptor) {
			InterceptingAntDeviceListener iListener = antInterceptor.getInterceptingAntDeviceListener( listener );
			antInterceptor.removeDelegate( this, iListener );
			antDevice.removeDelegate( iListener );
		}
	}

	@Override
	public void setAntAvailable( boolean antAvailable ) {
		// Reported before it is forwarded, whereas setBackGroundScanAvailable below forwards
		// first.
		antInterceptor.setAntAvailable(this,antAvailable);
		antDevice.setAntAvailable( antAvailable );
	}

	@Override
	public boolean isAntAvailable() {
		boolean available = antDevice.isAntAvailable();
		antInterceptor.isAntAvailable(this,available);
		return available;
	}

	@Override
	public AntChannel createChannel() {
		// If the device returns null, null is returned with no report; otherwise the interceptor
		// supplies the wrapper for the raw channel.
		AntChannel antChannel = antDevice.createChannel();
		InterceptingAntChannel iAntChannel = null;
		if ( antChannel != null ) {
			iAntChannel = antInterceptor.getInterceptingAntChannel( antChannel );
		}
		return iAntChannel;
	}

	@Override
	public boolean isBackGroundScanAvailable() {
		boolean b = antDevice.isBackGroundScanAvailable();
		antInterceptor.isBackgroundScanAvailable(this,b);
		return b;
	}

	@Override
	public void setBackGroundScanAvailable( boolean backGroundScanAvailable ) {
		antDevice.setBackGroundScanAvailable(backGroundScanAvailable);
		antInterceptor.setBackgroundScanAvailable(this, backGroundScanAvailable );
	}

	// unwraps nested interceptors before comparing with the wrapped device
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null ) return false;
		while ( o instanceof InterceptingAntDevice ) {
			o = ((InterceptingAntDevice) o).antDevice;
		}
		return o instanceof AntDevice && o.equals(antDevice);
	}

	@Override
	public int hashCode() {
		// Same hash as the wrapped device, consistent with equals.
		return antDevice.hashCode();
	}
}
