/*
 * The public name field differs from name(): TACX.name is "Tacx" while TACX.name() is "TACX".
 */
package tacx.unified.communication.peripherals;

/**
 * The maker of a peripheral; its name is the brand put in front of the product name (none for a
 * generic or unknown maker).
 */
public enum Manufacturer {
	UNKNOWN(""),
	GENERIC(""),
	TACX("Tacx"),
	GARMIN("Garmin");

	public final String name;

	Manufacturer(String name) {
		this.name = name;
	}
}
