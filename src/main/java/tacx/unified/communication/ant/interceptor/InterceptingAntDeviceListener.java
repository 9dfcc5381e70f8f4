/*
 * Wraps an AntDeviceListener so that each device-state and background-scan event is first reported
 * to the interceptor and then forwarded to the wrapped listener. In both cases the raw AntDevice
 * is replaced by the intercepting device that the interceptor returns for it. Equality and hashing
 * both use the wrapped listener.
 */
package tacx.unified.communication.ant.interceptor;

import lormetra.rs.le.LeDeviceState;

import tacx.unified.communication.ant.AntDevice;
import tacx.unified.communication.ant.AntDeviceListener;

public class InterceptingAntDeviceListener extends AntIntercepting implements AntDeviceListener {

	final AntDeviceListener antDeviceListener;

	public InterceptingAntDeviceListener(AntDeviceListener antDeviceListener, AntInterceptor antInterceptor){
		super(antInterceptor);
		this.antDeviceListener = antDeviceListener;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;

		// Strips any depth of nested wrappers from the other object, so this wrapper equals a bare
		// listener, or another wrapper, whose innermost listener equals the wrapped one. This
		// matches hashCode returning the wrapped listener's hash.
		while (obj instanceof InterceptingAntDeviceListener)
			obj = ((InterceptingAntDeviceListener) obj).antDeviceListener;

		return obj instanceof AntDeviceListener && antDeviceListener.equals(obj);
	}

	@Override
	public int hashCode() {
		return antDeviceListener.hashCode();
	}

	@Override
	public void antDeviceState(AntDevice antDevice, LeDeviceState state) {
		InterceptingAntDevice iAntDevice = antInterceptor.getInterceptingAntDevice(antDevice);

		// The interceptor sees each event before the wrapped listener does.
		antInterceptor.antDeviceState(this, iAntDevice, state
        );
		antDeviceListener.antDeviceState(iAntDevice, state);
	}

	@Override
	public void onBackgroundScanStateChanged(
			AntDevice device,
			boolean available
	) {
		InterceptingAntDevice iAntDevice = antInterceptor.getInterceptingAntDevice(device);

		antInterceptor.onBackgroundScanStateChanged(this, iAntDevice, available);
		antDeviceListener.onBackgroundScanStateChanged(iAntDevice, available);
	}
}
