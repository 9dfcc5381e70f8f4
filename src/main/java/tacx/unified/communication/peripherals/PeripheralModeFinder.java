/*
 * A single lookup from the advertised name to a PeripheralMode.
 */
package tacx.unified.communication.peripherals;

/**
 * Tells from the name a device advertises whether it runs its application or a boot loader.
 */
public interface PeripheralModeFinder {
	PeripheralMode findMode(String name);
}
