/*
 * Adds nothing to BaseAccessor; it only binds the accessor to the given peripheral.
 */
package tacx.unified.communication.peripherals;

/**
 * Accessor of a peripheral that only measures (a speed / cadence sensor, a virtual trainer): it
 * takes no commands.
 */
public class VirtualAccessor extends BaseAccessor {
	public VirtualAccessor(Peripheral peripheral) {
		super(peripheral);
	}
}
