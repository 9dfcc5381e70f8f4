package tacx.unified.communication.peripherals.profiles;

import javax.annotation.Nonnull;

/**
 * PeripheralProfileDelegate interface for sending messages from the peripheral profile to other Units.
 */
public interface PeripheralProfileDelegate {

	/**
	 * Notify this peripheral of a capability change.
	 */
	default void onCapabilitiesChanged(@Nonnull final PeripheralProfile peripheralProfile) { }

	/**
	 * No-op by default, so delegates only override the callbacks they need.
	 */
	default void onAllRequiredPagesLoaded() {
	}

	default void onRestarting(final String messageKey) {
	}

}
