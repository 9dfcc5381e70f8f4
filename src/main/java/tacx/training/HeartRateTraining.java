/*
 * Drives brake force toward a target heart rate. The measured rate is floored at 40 and smoothed,
 * and the force builds up the gap over time, rising at half weight when below target and falling
 * at full weight above it.
 */
package tacx.training;

import tacx.unified.base.TrainingType;

public class HeartRateTraining extends Training {

    private double mCurrentForce;
    private double mHeartRate;
    private final double mScale;
    private final double mInterpolateHRSec;
    private final double mInterpolateFSec;

    public HeartRateTraining(TrainingType trainingType) {
        super(trainingType);
        mScale = 0.5;
        mInterpolateHRSec = 0.3;
        mInterpolateFSec = 0.04;
    }

    @Override
    void calculateForce(long deltaTimeMS, TrainingInput input, TrainingOutput output) {
        if (input.getMeasuredHR() < 40.0) {
            input.setMeasuredHR(40.0);
        }

        if (mHeartRate == 0.0) {
            mHeartRate = input.getMeasuredHR();
        }

        // Each second closes 30% of the gap to the measured rate; the exponent on dt keeps this
        // independent of the call interval.
        mHeartRate = mHeartRate + (input.getMeasuredHR() - mHeartRate) * (1 - Math.pow(0.7, deltaTimeMS / 1000.0));

        double target = input.getTargetHR() - mHeartRate;

        if (target > 0.0) {
            target = target * mScale;
        }

        mCurrentForce = mCurrentForce + target * (1 - Math.pow(0.96, deltaTimeMS / 1000.0));

        setModifiedForce(mCurrentForce, input);
    }
}
