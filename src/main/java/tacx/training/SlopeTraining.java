/*
 * Simulates riding a gradient by summing climbing, air and rolling resistance into a brake force
 * whose change per call is rate-limited, then clamped by the base class. Two separate rate-limited
 * histories are kept, one for the plain slope force and one for the modifier-scaled force, and
 * only the scaled one reaches the output. An estimated slope is also back-computed from measured
 * power.
 */
package tacx.training;

import tacx.unified.base.TrainingType;

public class SlopeTraining extends Training {

    private double mBrakeForceLast = 0.0;
    private double mModifiedBrakeForceLast = 0.0;
    private final double mBrakeForceIncrPerSec;

    public SlopeTraining(TrainingType trainingType) {
        super(trainingType);
        // Limits force change to 23.5 N per second, so a 100 ms step allows at most 2.35 N.
        mBrakeForceIncrPerSec = 94.0 / 4.0;
    }

    @Override
    void calculateForce(long deltaTimeMS, TrainingInput input, TrainingOutput output) {
        double speed = input.getMeasuredSpeedMPS();

        double fClimbing = input.getSlopeResistance();
        double fAir = input.getAirResistance(speed);
        double fRolling = input.getRollingResistance();
        double force = fClimbing + fAir + fRolling;

        double delta = force - mBrakeForceLast;
        double maxIncr = mBrakeForceIncrPerSec * deltaTimeMS / 1000.0;

        // When the jump exceeds the allowance, the force moves only maxIncr toward the target; for
        // example, last 10 N, target 20 N and 100 ms give 12.35 N.
        if (maxIncr < Math.abs(delta)) {
            force = mBrakeForceLast + Math.signum(delta) * maxIncr;
        }

        mBrakeForceLast = force;

        calculateModifiedForce(deltaTimeMS, input, output);

        // Calculate estimated slope
        calculateEstimatedSlope(input, output);
    }

    void calculateModifiedForce(long deltaTimeMSec, TrainingInput input, TrainingOutput output) {
        double speed = input.getMeasuredSpeedMPS();

        double fClimbing = input.getModifiedSlopeResistance();
        double fAir = input.getAirResistance(speed);
        double fRolling = input.getRollingResistance();
        double force = fClimbing + fAir + fRolling;

        double delta = force - mModifiedBrakeForceLast;
        double maxIncr = mBrakeForceIncrPerSec * deltaTimeMSec / 1000.0;

        if (maxIncr < Math.abs(delta)) {
            force = mModifiedBrakeForceLast + Math.signum(delta) * maxIncr;
        }

        mModifiedBrakeForceLast = force;

        // A modifier of 50 on a 5% gradient gives 2.5.
        output.setModifiedTargetSlopeGradient((input.getSlopeModifier() * input.getSlopeGradient()) / 100.0);

        setModifiedForce(mModifiedBrakeForceLast, input);
    }

    @Deprecated
    private void calculateEstimatedSlope(TrainingInput input, TrainingOutput output) {
        double speed = input.getMeasuredSpeedMPS();
        double fAir = input.getAirResistance(speed);
        double fRolling = input.getRollingResistance();
        double estimatedSlopePercent = 0.0;

        // The guards keep speed, mass and gravity from being divisors of zero. Force from measured
        // watts, minus air and rolling drag, is what is left for climbing, and asin turns it into
        // an angle.
        if (input.getMeasuredSpeedMPS() > 0.0 && input.getTotalMass() > 0.0 && input.getLocalGravity() > 0.0) {
            double estimatedForceByBrake = input.getMeasuredWatt() / input.getMeasuredSpeedMPS();
            double estimatedForceByClimb = estimatedForceByBrake - (fAir + fRolling);
            double slopeAngle = Math.asin(estimatedForceByClimb / (input.getTotalMass() * input.getLocalGravity()));
            estimatedSlopePercent = Math.tan(slopeAngle) * 100.0;
        }
        output.setEstimatedSlope(estimatedSlopePercent);
    }
}
