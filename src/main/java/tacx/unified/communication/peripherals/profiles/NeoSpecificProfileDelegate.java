package tacx.unified.communication.peripherals.profiles;

import tacx.unified.communication.datamessages.fec.specific.neo.RoadFeel;

/**
 * PeripheralDelegates that are specific for Neo/Flow
 */
public interface NeoSpecificProfileDelegate extends TacxPeripheralProfileDelegate {

	/**
	 * Called when the isotonic setting is changed.
	 */
	default void onIsotonicChanged(final boolean enabled, final double percentage) { }

	/**
	 * Called when the training setpoint is changed
	 */
	default void onTrainingSetPointChanged(final boolean enable, final int trainingSetPoint) { }

	/**
	 * Called when the road feel is changed.
	 */
	default void onRoadFeelChanged(final RoadFeel roadFeel,final int intensity) { }

}
