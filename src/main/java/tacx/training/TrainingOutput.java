/*
 * Holds one snapshot of a training session's readings and running totals: elevation gain and loss,
 * distance, elapsed time, speeds, power, slope, targets and the training state, kept twice where
 * there is a measured and a virtual variant. Values come in through setters, some of them
 * package-private so only tacx.training code can set them. Per-channel statistics arrive as
 * TrainingStatMeasurement objects. Derived figures such as pace, power-to-mass ratio and the
 * averages are not stored but computed from the current fields on every call. Nothing is
 * validated: numeric fields start at 0 and statistic references at null.
 */
package tacx.training;

public class TrainingOutput {

    private double mElevationGainM;
    private double mElevationLossM;

    private double mVirtualElevationGainM;
    private double mVirtualElevationLossM;

    /**
     * Each statistic snapshot starts null and stays null until its setter is called, so callers
     * must check before reading from it.
     */
    private TrainingStatMeasurement mStatWatt;
    private TrainingStatMeasurement mStatVirtualSpeed;
    private TrainingStatMeasurement mStatSpeed;
    private TrainingStatMeasurement mStatRpm;
    private TrainingStatMeasurement mStatHr;

    private double mModifiedTargetPower;
    private double mModifiedTargetSlopeGradient;

    private double mRiderMassKG;

    private double mMeasuredWatt;
    private double mMeasuredSpeedMPS;
    private double mVirtualSpeedMPS;
    private double mModifiedTargetBrakeForceNM;
    private long mTotalTimeMS;

    private double mTotalDistanceM;
    private double mTotalVirtualDistanceM;

    /**
     * Running sums that getAvgSlope and getAvgSlopeVirtual divide by the matching distance; they
     * are set from outside and never accumulated here.
     */
    private double mTotalSlope;
    private double mTotalSlopeVirtual;
    private double mMaxSlope;
    private double mEstimatedSlope;

    private TrainingState mTrainingState;

    public double getRiderMass() {
        return mRiderMassKG;
    }

    public void setRiderMass(double riderMassKG) {
        mRiderMassKG = riderMassKG;
    }

    public double getTotalSlope() {
        return mTotalSlope;
    }

    public void setTotalSlope(double totalSlope) {
        mTotalSlope = totalSlope;
    }

    public double getTotalSlopeVirtual() {
        return mTotalSlopeVirtual;
    }

    public void setTotalSlopeVirtual(double totalSlope) {
        mTotalSlopeVirtual = totalSlope;
    }

    public double getMaxSlope() {
        return mMaxSlope;
    }

    public void setMaxSlope(double mMaxSlope) {
        this.mMaxSlope = mMaxSlope;
    }

    /**
     * Plain double division by the rider mass. A mass of 0 gives Infinity, or NaN when the power
     * is also 0, and no exception is thrown; 250 over 75 gives about 3.33.
     */
    public double getPowerWeightRatio() {
        return mMeasuredWatt / getRiderMass();
    }

    /**
     * Reciprocal of the measured speed, so a speed of 5 gives 0.2; a speed of 0 yields Infinity
     * instead of an exception.
     */
    public double getPace() {
        return 1 / getMeasuredSpeed();
    }

    public double getVirtualPace() {
        return 1 / getSpeedVirtual();
    }

    public double getMeasuredSpeed() {
        return mMeasuredSpeedMPS;
    }

    public void setMeasuredSpeed(double measuredSpeedMPS) {
        this.mMeasuredSpeedMPS = measuredSpeedMPS;
    }

    public double getModifiedTargetBrakeForce() {
        return mModifiedTargetBrakeForceNM;
    }

    public void setModifiedTargetBrakeForce(double targetBrakeForceNM) {
        this.mModifiedTargetBrakeForceNM = targetBrakeForceNM;
    }

    public long getTotalTime() {
        return mTotalTimeMS;
    }

    public void setTotalTime(long totalTimeMS) {
        this.mTotalTimeMS = totalTimeMS;
    }

    public double getTotalDistance() {
        return mTotalDistanceM;
    }

    public void setTotalDistance(double totalDistanceM) {
        this.mTotalDistanceM = totalDistanceM;
    }

    public double getTotalDistanceVirtual() {
        return mTotalVirtualDistanceM;
    }

    public void setTotalDistanceVirtual(double totalVirtualDistanceM) {
        this.mTotalVirtualDistanceM = totalVirtualDistanceM;
    }

    public double getElevationGain() {
        return mElevationGainM;
    }

    public void setElevationGain(double elevationGainM) {
        this.mElevationGainM = elevationGainM;
    }

    public double getVirtualElevationGain() {
        return mVirtualElevationGainM;
    }

    public void setVirtualElevationGain(double elevationGainM) {
        this.mVirtualElevationGainM = elevationGainM;
    }

    public double getElevationLoss() {
        return mElevationLossM;
    }

    public void setElevationLoss(double elevationLossM) {
        this.mElevationLossM = elevationLossM;
    }

    public double getVirtualElevationLoss() {
        return mVirtualElevationLossM;
    }

    public void setVirtualElevationLoss(double elevationLossM) {
        this.mVirtualElevationLossM = elevationLossM;
    }

    public TrainingStatMeasurement getStatWatt() {
        return mStatWatt;
    }

    public void setStatWatt(TrainingStatMeasurement statWatt) {
        this.mStatWatt = statWatt;
    }

    public TrainingStatMeasurement getStatVirtualSpeed() {
        return mStatVirtualSpeed;
    }

    public void setStatVirtualSpeed(TrainingStatMeasurement statVirtualSpeed) {
        this.mStatVirtualSpeed = statVirtualSpeed;
    }

    public TrainingStatMeasurement getStatSpeed() {
        return mStatSpeed;
    }

    public void setStatSpeed(TrainingStatMeasurement statSpeed) {
        this.mStatSpeed = statSpeed;
    }

    public TrainingStatMeasurement getStatRpm() {
        return mStatRpm;
    }

    public void setStatRpm(TrainingStatMeasurement statRpm) {
        this.mStatRpm = statRpm;
    }

    public TrainingStatMeasurement getStatHr() {
        return mStatHr;
    }

    public void setStatHr(TrainingStatMeasurement statHr) {
        this.mStatHr = statHr;
    }

    /**
     * The factor 1000 turns the millisecond total time into seconds, so 3000 over 600000 ms gives
     * 5 per second. With a total time of 0 the division gives Infinity, or NaN when the distance
     * is also 0.
     */
    public double getAverageSpeed() {
        return (getTotalDistance() * 1000) / getTotalTime();
    }

    /**
     * Divides by the same total time as the measured average, so both averages cover the same
     * elapsed period.
     */
    public double getAverageVirtualSpeed() {
        return (getTotalDistanceVirtual() * 1000) / getTotalTime();
    }

    public double getSpeedVirtual() {
        return mVirtualSpeedMPS;
    }

    /**
     * Package-private, like the setters for estimated slope, training state and the modified
     * targets, so only code in tacx.training can change these values.
     */
    void setSpeedVirtual(double virtualSpeedMPS) {
        this.mVirtualSpeedMPS = virtualSpeedMPS;
    }

    void setEstimatedSlope(double slope) {
        mEstimatedSlope = slope;
    }

    public double getEstimatedSlope() {
        return mEstimatedSlope;
    }

    public TrainingState getTrainingState() {
        return mTrainingState;
    }

    void setTrainingState(TrainingState trainingState) {
        this.mTrainingState = trainingState;
    }

    /**
     * Accumulated slope divided by distance; before any distance is recorded this is NaN or
     * Infinity rather than 0.
     */
    public double getAvgSlope() {
        return mTotalSlope / getTotalDistance();
    }

    public double getAvgSlopeVirtual() {
        return mTotalSlopeVirtual / getTotalDistanceVirtual();
    }

    public double getModifiedTargetPower() {
        return mModifiedTargetPower;
    }

    void setModifiedTargetPower(double targetPower) {
        mModifiedTargetPower = targetPower;
    }

    public double getModifiedTargetSlopeGradient() {
        return mModifiedTargetSlopeGradient;
    }

    void setModifiedTargetSlopeGradient(double targetSlopeGradient) {
        mModifiedTargetSlopeGradient = targetSlopeGradient;
    }

    public double getMeasuredWatt() {
        return mMeasuredWatt;
    }

    public void setMeasuredWatt(double measuredWatt) {
        mMeasuredWatt = measuredWatt;
    }
}
