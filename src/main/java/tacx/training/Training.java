/*
 * Base of the training modes. Each Process call takes one input sample, derives elapsed real time
 * from the previous sample, solves for a virtual road speed and lets the subclass set the brake
 * force through calculateForce. Only while started does it accumulate distance, elevation, slope
 * and per-channel statistics into one reused output object. start, pause and stop only change the
 * state flag that gates the statistics; reset also clears the statistics and drops the output.
 */
package tacx.training;

import java.util.Arrays;
import java.util.List;

import tacx.unified.base.TrainingType;

abstract public class Training {

    /**
     * Created lazily by Process and reused across calls, so totals accumulate in it until reset
     * drops it.
     */
    private TrainingOutput mOutput;
    /**
     * Zero means no sample has been seen yet; the first sample seeds it, giving a zero delta.
     */
    private long mRealTimeLast;
    private long mTrainingTimeLast;

    /**
     * One running-statistics accumulator per measured channel, fed only while STARTED.
     */
    private final TrainingSumCalculator mWattSumCalculator = new TrainingSumCalculator();
    private final TrainingSumCalculator mVirtualSpeedSumCalculator = new TrainingSumCalculator();
    private final TrainingSumCalculator mSpeedSumCalculator = new TrainingSumCalculator();
    private final TrainingSumCalculator mRpmSumCalculator = new TrainingSumCalculator();
    private final TrainingSumCalculator mHrSumCalculator = new TrainingSumCalculator();

    private final TrainingType mType;
    /**
     * Bounds for setModifiedForce: any requested force is clamped into 0..150.
     */
    private final double minOutputForce;
    private final double maxOutputForce;
    private TrainingState mState;

    public Training(TrainingType trainingType) {
        mType = trainingType;
        minOutputForce = 0.0;
        maxOutputForce = 150.0;
        mState = TrainingState.STOPPED;
    }

    public void start() {
        mState = TrainingState.STARTED;
        // Clearing it makes the first STARTED sample reseed from its own training time, so time
        // spent paused or stopped before start is not counted.
        mTrainingTimeLast = 0;
    }

    public void pause() {
        mState = TrainingState.PAUSED;
    }

    public void stop() {
        mState = TrainingState.STOPPED;
    }

    public void reset() {
        // Timestamps are left in place, so the next Process measures its delta from the last
        // sample seen before reset.
        stop();

        List<TrainingSumCalculator> sumCalculators = getSumCalculators();
        for (TrainingSumCalculator sumCalculator : sumCalculators) {
            sumCalculator.reset();
        }

        mOutput = null;
    }

    //Resets the virtual speed to zero
    public void brake() {
        // Before the first Process, or after reset, there is no output, so the call has no effect.
        if (mOutput != null) {
            mOutput.setSpeedVirtual(0.0);
        }
    }

    public TrainingType getType() {
        return mType;
    }

    public TrainingOutput Process(TrainingInput input) {
        if (mOutput == null) {
            mOutput = new TrainingOutput();
        }

        mOutput.setTrainingState(mState);

        if (mRealTimeLast == 0) {
            mRealTimeLast = input.getRealTime();
        }

        long deltaRealTimeLast = input.getRealTime() - mRealTimeLast;
        mRealTimeLast = input.getRealTime();

        mOutput.setRiderMass(input.getPersonWeight());

        // pass-through the measured input parameters
        mOutput.setMeasuredSpeed(input.getMeasuredSpeedMPS());
        mOutput.setMeasuredWatt(input.getMeasuredWatt());

        // Uses the previous virtual speed still held in the output for its acceleration term, so
        // this must run before setSpeedVirtual overwrites it.
        double vSpeed = calculateVirtualSpeed(input.getSlopeResistance(), input, mOutput, deltaRealTimeLast);
        mOutput.setSpeedVirtual(vSpeed);

        // Runs on every call regardless of state, so brake force is set even while paused or
        // stopped.
        calculateForce(deltaRealTimeLast, input, mOutput);

        switch (mState) {
            case STARTED:
                // The first STARTED sample after start only seeds the clock, contributing a
                // zero-length step.
                if (mTrainingTimeLast == 0) {
                    mTrainingTimeLast = input.getTrainingTime();
                }

                long deltaTime = input.getTrainingTime() - mTrainingTimeLast;
                mTrainingTimeLast = input.getTrainingTime();

                calculateStatistics(deltaTime, input);

                break;
            case STOPPED:
                break;
            case PAUSED:
                break;
            default:
                break;

        }

        return mOutput;
    }

    //Virtual method. To be implemented by the corresponding childs
    void calculateForce(long deltaTimeMS, TrainingInput input, TrainingOutput output) {
    }

    /**
     * Clamps into minOutputForce..maxOutputForce and derives power as force times measured speed;
     * for example, 200 N becomes 150 N, which at 8 m/s is 1200 W. Writes to mOutput, so it relies
     * on Process having created it.
     */
    protected void setModifiedForce(double modifiedForce, TrainingInput input) {
        if (modifiedForce < minOutputForce) {
            mOutput.setModifiedTargetBrakeForce(minOutputForce);
        } else if (modifiedForce > maxOutputForce) {
            mOutput.setModifiedTargetBrakeForce(maxOutputForce);
        } else {
            mOutput.setModifiedTargetBrakeForce(modifiedForce);
        }
        mOutput.setModifiedTargetPower(mOutput.getModifiedTargetBrakeForce() * input.getMeasuredSpeedMPS());
    }

    private void calculateStatistics(long deltaTime, TrainingInput input) {

        long totalTime = mOutput.getTotalTime() + deltaTime;
        mOutput.setTotalTime(totalTime);

        // Milliseconds times metres per second, divided by 1000, gives metres; 500 ms at 8 m/s is
        // 4 m.
        double deltaDistanceM = (deltaTime * mOutput.getMeasuredSpeed()) / 1000.0;
        double deltaVirtualDistanceM = (deltaTime * mOutput.getSpeedVirtual()) / 1000.0;

        double deltaElevationM = (input.getSlopeGradient() * deltaDistanceM) / 100.0;
        double deltaVirtualElevationM = (input.getSlopeGradient() * deltaVirtualDistanceM) / 100.0;

        // A zero or negative step goes into loss, so loss accumulates as a value at or below zero;
        // for example, -2% over 4 m adds -0.08 m.
        if (deltaElevationM > 0.0) {
            mOutput.setElevationGain(mOutput.getElevationGain() + deltaElevationM);
        } else {
            mOutput.setElevationLoss(mOutput.getElevationLoss() + deltaElevationM);
        }

        if (deltaVirtualElevationM > 0.0) {
            mOutput.setVirtualElevationGain(mOutput.getVirtualElevationGain() + deltaVirtualElevationM);
        } else {
            mOutput.setVirtualElevationLoss(mOutput.getVirtualElevationLoss() + deltaVirtualElevationM);
        }

        mOutput.setTotalDistance(mOutput.getTotalDistance() + deltaDistanceM);
        mOutput.setTotalDistanceVirtual(mOutput.getTotalDistanceVirtual() + deltaVirtualDistanceM);

        // Gradient weighted by distance, so dividing by total distance gives the distance-averaged
        // gradient.
        mOutput.setTotalSlope(mOutput.getTotalSlope() + input.getSlopeGradient() * deltaDistanceM);
        mOutput.setTotalSlopeVirtual(mOutput.getTotalSlopeVirtual() + input.getSlopeGradient() * deltaVirtualDistanceM);
        mOutput.setMaxSlope(Math.max(mOutput.getMaxSlope(), input.getSlopeGradient()));

        mOutput.setStatWatt(mWattSumCalculator.calculateStatistics(totalTime, deltaTime,
                input.getMeasuredWatt()));
        mOutput.setStatVirtualSpeed(mVirtualSpeedSumCalculator.calculateStatistics(totalTime, deltaTime,
                mOutput.getSpeedVirtual()));
        mOutput.setStatSpeed(mSpeedSumCalculator.calculateStatistics(totalTime, deltaTime,
                mOutput.getMeasuredSpeed()));
        mOutput.setStatRpm(mRpmSumCalculator.calculateStatistics(totalTime, deltaTime,
                input.getMeasuredRpm()));
        mOutput.setStatHr(mHrSumCalculator.calculateStatistics(totalTime, deltaTime,
                input.getMeasuredHR()));

    }

    /**
     * Bisects speed in 0..150 m/s until the bracket is at most 0.0001 wide, which takes 21
     * halvings, finding where resistive force times speed matches measured power. Computed power
     * below measured means the rider could go faster, so the lower bound rises.
     */
    protected static double calculateVirtualSpeed(double slopeForce, TrainingInput input,
                                                  TrainingOutput output, double deltaTimeMS) {
        double virtualSpeedCandidate;
        double speedTreshold = 0.0001;
        double minVirtualSpeed = 0.0;
        double maxVirtualSpeed = 150.0;
        double measuredPower = input.getMeasuredWatt();
        double rollingResistance = input.getRollingResistance();
        double totalMass = input.getBikeMass() + input.getPersonWeight();
        double dt = deltaTimeMS / 1000.0;

        // Standing still with no power skips the search and stays at zero.
        if (measuredPower == 0.0 && output.getSpeedVirtual() == 0.0) {
            return 0.0;
        }

        do {
            virtualSpeedCandidate = (minVirtualSpeed + maxVirtualSpeed) * 0.5;
            double accelerationForce = 0.0;

            // Inertia is included only for steps over 10 ms, so the first call, with its zero
            // delta, solves as steady state.
            if (dt > 0.01) {
                //ma = m ⋅ (v[n]-v[n-1])/Δt
                accelerationForce = totalMass * ((virtualSpeedCandidate - output.getSpeedVirtual()) / dt);
            }

            double airResistance = input.getAirResistance(virtualSpeedCandidate);
            double totalForce = rollingResistance + slopeForce + airResistance + accelerationForce;

            double calculatedPower = totalForce * virtualSpeedCandidate;

            if (calculatedPower < measuredPower) {
                minVirtualSpeed = virtualSpeedCandidate;
            } else {
                maxVirtualSpeed = virtualSpeedCandidate;
            }
        } while ((maxVirtualSpeed - minVirtualSpeed) > speedTreshold);

        return virtualSpeedCandidate;
    }


    private List<TrainingSumCalculator> getSumCalculators() {
        return Arrays.asList(mWattSumCalculator, mVirtualSpeedSumCalculator, mSpeedSumCalculator, mRpmSumCalculator, mHrSumCalculator);
    }
}
