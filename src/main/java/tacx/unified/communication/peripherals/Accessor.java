/*
 * Declares the handle through which callers drive a peripheral. Implementations must supply
 * peripheral lookup, a capability check, a validity flag and release. Every control command
 * (power, force, slope, weight, wheel size, calibration, factory reset, road feel, set points) has
 * an empty default body, so a command the implementation does not override is silently ignored.
 */
package tacx.unified.communication.peripherals;

import tacx.unified.communication.datamessages.fec.specific.neo.RoadFeel;

@SuppressWarnings("unused")
public interface Accessor {
	Peripheral getPeripheral();
	boolean hasCapability(Capability capability);
	boolean isValid();
	void release();

	default void setPower ( int power ) {
	}
	default void setForce ( int target_force ) {
	}
	default void setSlope(double slope, double windResistanceCoefficient, double rollingResistance) {
	}
	default void setWeight(double bikeWeight, double bodyWeight) {
	}
	default void setWheelDiameter(double wheelDiameterM) {
	}

	default void startCalibration() {
	}

	default void endCalibration() {
	}

	default void resetToFactoryDefault(){
	}
	default void setRoadFeel(RoadFeel roadFeel, int strength) {}
	default void changeTrainingSetPoint(boolean enable, int challengeValue) {}
	default void changeIsotonic(boolean enable, double challengeValue) {}
}
