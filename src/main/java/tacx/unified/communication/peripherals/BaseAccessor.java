/*
 * Keeps its peripheral only through a weak reference. The accessor therefore counts as invalid
 * after release() or once the peripheral has been garbage-collected, and capability checks then
 * return false.
 */
package tacx.unified.communication.peripherals;

import java.lang.ref.WeakReference;


public class BaseAccessor implements Accessor{
	
	/**
	 * A weak reference, so holding an accessor does not keep its peripheral alive.
	 */
	WeakReference<Peripheral> peripheral;
	boolean valid = true;
	
	BaseAccessor(Peripheral peripheral){
		this.peripheral = new WeakReference<>(peripheral);
	}

	@Override
	public boolean isValid(){
		return valid && getPeripheral() != null;
	}

	@Override
	public void release(){
		valid = false;
	}

	@Override
	public Peripheral getPeripheral(){
		return peripheral.get();
	}

	@Override
	public boolean hasCapability(Capability capability){
		final Peripheral peripheral = getPeripheral();
		if (peripheral == null) {
			return false;
		}
		return getPeripheral().hasCapability(capability);
	}
}
