package tacx.unified.communication.peripherals.profiles;

/**
 * TacxPeripheralDelegate interface for sending message from the TacxProfiles to other Units.
 */
public interface TacxPeripheralProfileDelegate extends PeripheralProfileDelegate {

	/**
	 * Notify this peripheral that the ANT+ Speed And Cadence capability is enabled.
	 */
	default void onAntSpeedAndCadenceEnabled(boolean enabled) {
	}

	/**
	 * Notify the delegate when the Default FTMS Body Weight has changed.
	 */
	default void onDefaultFTMSBodyWeightChanged(final double weight) { }

	/**
	 * Notify the delegate when the Default FTMS Bike Weight has changed.
	 */
	default void onDefaultFTMSBikeWeightChanged(final double weight) { }

}
