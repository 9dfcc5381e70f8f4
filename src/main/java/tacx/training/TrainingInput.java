/*
 * Holds one sample of rider, bike, environment and target values, and derives from them the
 * resistive forces the trainings use. Air drag, slope and rolling resistance are computed on each
 * call from the current fields, so a setter takes effect on the next getter. The constructor
 * supplies physical defaults such as 9.81 gravity and a 7 kg bike, leaving rider weight and all
 * measurements at zero.
 */
package tacx.training;

public class TrainingInput {

    private double mTargetNewton;
    private double mFTP;
    private double mTargetFTP;

    private double mBikeMassKG;
    private double mProjectedFrontalSurfaceM2;
    private double mTyreCircumferenceM;
    private double mTargetWatt;
    private double mTargetHR;

    private double mTyreRollingResistance;
    private double mAirResistanceCoefficient;
    private double mLocalGravity;
    private double mAirDensityKGM3;
    private int mSlopeModifier;

    private RoadType mRoadType;

    private double mMeasuredWatt;
    private double mMeasuredHR;
    private double mMeasuredSpeedMPS;
    private double mMeasuredRpm;

    private double mSlopeGradient;
    private double mWindSpeedMPS;
    private double mWindDirectionRadians;
    private double mRiderDirectionRadians;

    private double mPersonWeightKG;

    private long mRealTimeMS;
    private long mTrainingTimeMS;

    /**
     * These defaults give an air coefficient of 1.226 * 0.85 * 0.4 / 2 = 0.20842, and a slope
     * modifier of 100 keeps the modified slope force close to the unmodified one.
     */
    public TrainingInput() {
        mLocalGravity = 9.81;
        mBikeMassKG = 7.0;
        mAirResistanceCoefficient = 0.85;
        mProjectedFrontalSurfaceM2 = 0.4;
        mAirDensityKGM3 = 1.226;

        mTyreRollingResistance = 0.0027;
        mTyreCircumferenceM = 0.0;

        mRoadType = RoadType.NONE;
        mSlopeModifier = 100;
    }

    public double getTyreRollingResistance() {
        return mTyreRollingResistance;
    }

    public void setTyreRollingResistance(double tyreRollingResistance) {
        mTyreRollingResistance = tyreRollingResistance;
    }

    /**
     * Rider weight defaults to zero, so until it is set the total mass is just the bike mass, 7 kg
     * by default.
     */
    public double getTotalMass() {
        return getBikeMass() + getPersonWeight();
    }

    /**
     * Adds the wind component along the rider's heading to the rider speed: a 5 m/s wind at the
     * same angle and an 8 m/s rider give 13 m/s, while directions a half turn apart give 3 m/s.
     */
    public double getRelativeWindSpeed(double actualRiderSpeed) {
        return getWindSpeed() * Math.cos(getWindDirection() - getRiderDirection()) + actualRiderSpeed;
    }

    /// Air drag at the given rider speed, signed by the direction of the relative wind
    ///
    public double getAirResistance(double actualRiderSpeed) {
        double windSpeed = getRelativeWindSpeed(actualRiderSpeed);

        // Multiplying the value by its absolute value keeps the sign, so a negative relative speed
        // yields a pushing force; at 13 m/s with defaults, 0.20842 * 169 ≈ 35.2 N.
        return getAirCoefficient() * windSpeed * Math.abs(windSpeed);
    }

    public double getAirCoefficient() {
        return (getAirDensity() * getAirResistanceCoefficient() * getProjectedFrontalSurface()) * 0.5;
    }

    /**
     * Gradient is in percent, and sin of atan converts rise over run into the along-slope share of
     * weight. 80 kg at 5% gives 80 * 9.81 * 0.04994 ≈ 39.2 N; negative gradients give a negative
     * force.
     */
    public double getSlopeResistance() {
        return getTotalMass() * getLocalGravity() * Math.sin(Math.atan(getSlopeGradient() / 100.0));
    }

    public double getModifiedSlopeResistance() {
        // The modifier scales the force outside the trig, so 100 at 5% gives 100 * 784.8 * 0.0005
        // ≈ 39.24 N, close to the unmodified 39.2 N, and 50 gives about half.
        return getSlopeModifier() * getTotalMass() * getLocalGravity() * Math.sin(Math.atan(getSlopeGradient() / 10000.0)); // /10000 instead of /100, because %*100
    }

    /**
     * With 80 kg and a road factor of 1, 80 * 9.81 * 0.0027 ≈ 2.12 N; unlike the slope force, it
     * does not depend on gradient or speed.
     */
    public double getRollingResistance() {
        return getTotalMass() * getLocalGravity() * getRollingResistanceCoefficient();
    }

    public double getRollingResistanceCoefficient() {
        // Road type factor times tyre coefficient; a null road type throws here because the method
        // is called on it.
        return getRoadType().getRoadRollingResistance() * mTyreRollingResistance;
    }

    public long getRealTime() {
        return mRealTimeMS;
    }

    /**
     * Sets only real time, which Training uses for physics deltas; training time drives the
     * statistics separately.
     */
    public void setRealTrainingTime(long time) {
        mRealTimeMS = time;
    }

    public long getTrainingTime() {
        return mTrainingTimeMS;
    }

    public void setTrainingTime(long time) {
        mTrainingTimeMS = time;
    }

    /**
     * Sets both clocks to the same value, in milliseconds, since Training divides deltas by 1000.
     */
    public void setTime(long time) {
        setTrainingTime(time);
        setRealTrainingTime(time);
    }

    public double getWindSpeed() {
        return mWindSpeedMPS;
    }

    public void setWindSpeed(double windSpeed) {
        mWindSpeedMPS = windSpeed;
    }

    public double getWindDirection() {
        return mWindDirectionRadians;
    }

    public void setWindDirection(double windDirection) {
        mWindDirectionRadians = windDirection;
    }

    public double getRiderDirection() {
        return mRiderDirectionRadians;
    }

    public void setRiderDirection(double riderDirection) {
        mRiderDirectionRadians = riderDirection;
    }

    public double getProjectedFrontalSurface() {
        return mProjectedFrontalSurfaceM2;
    }

    public void setProjectedFrontalSurface(double projectedFrontalSurface) {
        mProjectedFrontalSurfaceM2 = projectedFrontalSurface;
    }

    public double getTyreCircumference() {
        return mTyreCircumferenceM;
    }

    public void setTyreCircumference(double tyreCircumference) {
        mTyreCircumferenceM = tyreCircumference;
    }

    public double getAirDensity() {
        return mAirDensityKGM3;
    }

    public void setAirDensity(double airDensity) {
        mAirDensityKGM3 = airDensity;
    }

    public RoadType getRoadType() {
        return mRoadType;
    }

    public void setRoadType(RoadType roadType) {
        mRoadType = roadType;
    }

    public double getTargetWatt() {
        return mTargetWatt;
    }

    public void setTargetWatt(double targetWatt) {
        mTargetWatt = targetWatt;
    }

    public double getMeasuredWatt() {
        return mMeasuredWatt;
    }

    public void setMeasuredWatt(double measuredWatt) {
        mMeasuredWatt = measuredWatt;
    }

    public double getTargetHR() {
        return mTargetHR;
    }

    public void setTargetHR(double targetHR) {
        mTargetHR = targetHR;
    }

    public double getTargetNewton() {
        return mTargetNewton;
    }

    public void setTargetNewton(double targetNewton) {
        mTargetNewton = targetNewton;
    }

    public double getMeasuredHR() {
        return mMeasuredHR;
    }

    public void setMeasuredHR(double measuredHR) {
        mMeasuredHR = measuredHR;
    }

    public double getMeasuredSpeedMPS() {
        return mMeasuredSpeedMPS;
    }

    public void setMeasuredSpeed(double measuredSpeed) {
        mMeasuredSpeedMPS = measuredSpeed;
    }

    public double getMeasuredRpm() {
        return mMeasuredRpm;
    }

    public void setMeasuredRpm(double measuredRpm) {
        mMeasuredRpm = measuredRpm;
    }

    public double getSlopeGradient() {
        return mSlopeGradient;
    }

    public void setSlopeGradient(double slopeGradient) {
        mSlopeGradient = slopeGradient;
    }

    public double getLocalGravity() {
        return mLocalGravity;
    }

    public void setLocalGravity(double localGravity) {
        mLocalGravity = localGravity;
    }

    public double getPersonWeight() {
        return mPersonWeightKG;
    }

    public void setPersonWeight(double personWeight) {
        mPersonWeightKG = personWeight;
    }

    public double getBikeMass() {
        return mBikeMassKG;
    }

    public void setBikeMass(double bikeMass) {
        mBikeMassKG = bikeMass;
    }

    public double getAirResistanceCoefficient() {
        return mAirResistanceCoefficient;
    }

    public void setAirResistanceCoefficient(double airResistanceCoefficient) {
        mAirResistanceCoefficient = airResistanceCoefficient;
    }

    public double getFTP() {
        return mFTP;
    }

    public void setFTP(double FTP) {
        mFTP = FTP;
    }

    public double getTargetFTP() {
        return mTargetFTP;
    }

    public void setTargetFTP(double targetFTP) {
        mTargetFTP = targetFTP;
    }

    /**
     * Integer percent; 100 reproduces the configured gradient in SlopeTraining's modified target
     * gradient output.
     */
    public int getSlopeModifier() {
        return mSlopeModifier;
    }

    public void setSlopeModifier(int slopeModifier) {
        mSlopeModifier = slopeModifier;
    }
}
