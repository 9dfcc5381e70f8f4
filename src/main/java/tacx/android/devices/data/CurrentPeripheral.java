/*
 * Declares a named condition holder typed to Peripheral, passing only its name to the superclass.
 */
package tacx.android.devices.data;

import lormetra.rs.when.DefaultConditionThing;

import tacx.unified.communication.peripherals.Peripheral;

public class CurrentPeripheral extends DefaultConditionThing<Peripheral> {
	public CurrentPeripheral(final String name)
	{
		super (name);
	}
}
