/*
 * Filled in through setters only. The date is the single value that is also read back, in
 * milliseconds both ways.
 */
package tacx.unified.base;

/**
 * A platform's list item for a stored training, course or score, filled in from the file.
 */
public interface TrainingItemBridge {

    long getDateInMillis();

    void setDateInMillis(long dateInMillis);

    void setFileType(TrainingFile fileType);

    void setTrainingType(TrainingType trainingType);

    void setName(String name);

    /**
     * maxIndicator counts in the unit that setMeasurementScale sets: metres for DISTANCE, seconds
     * for TIME.
     */
    void setMaxIndicator(double maxIndicator);

    void setMeasurementScale(MeasurementScale measurementScale);

    void setTotalDistanceInMeters(double totalDistanceInMeters);

    void setTotalTimeInMillis(long totalTimeInMillis);

    void setClimbingDistanceInMeters(double climbingDistanceInMeters);

    void setClimbingHeightInMeters(double climbingHeightInMeters);

    void setAvgTarget(double avgTarget);

    void setAvgHeartRate(double avgHeartRate);

    void setAvgSpeed(double avgSpeed);

    void setAvgWatt(double avgWatt);
}
