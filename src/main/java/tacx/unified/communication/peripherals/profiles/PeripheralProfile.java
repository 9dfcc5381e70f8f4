package tacx.unified.communication.peripherals.profiles;

import java.util.ArrayList;

import javax.annotation.Nonnull;

import tacx.unified.communication.firmware.Version;
import tacx.unified.communication.peripherals.Accessor;
import tacx.unified.communication.peripherals.Capability;
import tacx.unified.communication.peripherals.Peripheral;

/**
 * PeripheralProfile interface defining a generic set of functions for each peripheral.
 */
public interface PeripheralProfile {

	Peripheral getPeripheral();

	/**
	 * Check if this PeripheralProfile is supported by the peripheral.
	 * @return true when supported.
	 */
	boolean isSupported();

	/**
	 * The peripheral is connected and can receive messages. This is the place where you send your starting commands.
	 */
	void onReady();

	/**
	 * Called when the peripheral is disconnected
	 */
	default void onDisconnected() { }

	/**
	 * Check if the PeripheralProfile has capability enabled.
	 * @param capability to check.
	 * @return true when this peripheralProfile has the capability enabled.
	 */
	default boolean hasCapabilityEnabled(@Nonnull final Capability capability) {
		// No capability is enabled unless an implementation overrides this.
		return false;
	}

	/**
	 * Create the accessor for this peripheral.
	 */
	default Accessor createAccessor() {
		// Delegates to the two-argument form with nulls. With neither form overridden, the profile
		// has no accessor and this returns null.
		return createAccessor(null,null);
	}

	/**
	 * Create the accessor for this peripheral.
	 */
	default Accessor createAccessor(final FECProfile fecProfile, final TacxSpecificProfile tacxSpecificProfile) {
		return null;
	}

	/**
	 * Adds the profileDelegate to this peripheralProfile. The delegate is dependent on the peripheralProfile type it self. Overwrite this function if the peripheralProfile supports multiple types of delegates.
	 */
	default void addDelegate(final PeripheralProfileDelegate peripheralProfileDelegate) {
	}

	/**
	 * Removes the profileDelegate from this peripheralProfile.
	 */
	default void removeDelegate(final PeripheralProfileDelegate peripheralProfileDelegate) {
	}

	/**
	 * Reset the values of the peripheral to factory default settings.
	 */
	default void resetToFactoryDefaults() { }

	/**
	 * Is called once to notify its profile delegates. Can be used to prefill the delegate with the peripherals values.
	 * For example if you instantiate a control unit and connect the to a already connected peripheral.
	 */
	default void delegateUpdated(final PeripheralProfileDelegate peripheralProfileDelegate) { }

	/**
	 * Visible version types in the interface
	 */
	default ArrayList<Version.Type> getVisibleVersionTypes() {
		// By default every supported type is visible. Override to hide some; NeoSpecificProfile
		// hides the DSP application when page 251 is unsupported.
		return supportVersionTypes();
	}

	/**
	 * Support version types in the interface
	 */
	default ArrayList<Version.Type> supportVersionTypes() {
		// A new empty list on each call, so callers may modify the result.
		return new ArrayList<>();
	}

}
