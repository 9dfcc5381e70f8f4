/*
 * Describes each kind of training by its resource keys, the setpoint unit it drives, the
 * measurement scale used in free training and a factor, and converts between related kinds.
 * getVirtual and getReal swap slope and power with their virtual twins, typeForStructuredWorkout
 * folds FTP, GPS and video onto power or slope, and canBeUsedAs, isGpsBased and isSlopeBased
 * classify kinds for matching.
 */
package tacx.unified.base;

import java.util.Locale;

/**
 * Identifies the general type of a training, based on which an activity is shown, a training can be run and in which
 * units & range data is shown.
 */
public enum TrainingType {
    POWER("power", "power", "icon_activity_power", UnitType.SETPOINT_WATT, MeasurementScale.TIME, 1), //$NON-NLS-1$ //$NON-NLS-4$
    SLOPE("slope", "speed", "icon_activity_slope", UnitType.SETPOINT_SLOPE, MeasurementScale.DISTANCE, 100), //$NON-NLS-1$ //$NON-NLS-4$
    HEART_RATE("heartRate", "heart", "icon_activity_heartrate", UnitType.SETPOINT_HEARTRATE, MeasurementScale.TIME, 60), //$NON-NLS-1$ //$NON-NLS-4$
    VIRTUAL_POWER("power", "power", "icon_activity_power", UnitType.SETPOINT_LEVER, MeasurementScale.TIME, 1),
    VIRTUAL_SLOPE("slope", "speed", "icon_activity_slope", UnitType.SETPOINT_SLOPE, MeasurementScale.DISTANCE, 100),
    NEWTON(null, null, null, UnitType.SETPOINT_NEWTON, MeasurementScale.TIME, 1),
    UNSELECTED(null, null, null, UnitType.NONE, MeasurementScale.NONE, 1),
    FTP("ftp", "ftp", "icon_activity_ftp", UnitType.SETPOINT_FTP, MeasurementScale.TIME, 100), //$NON-NLS-1$ //$NON-NLS-3$ //$NON-NLS-4$
    GPS("gps", "gps", "icon_activity_gps", UnitType.SETPOINT_SLOPE, MeasurementScale.DISTANCE, 100), //$NON-NLS-1$ //$NON-NLS-3$ //$NON-NLS-4$
    VIDEO("video", "video", "icon_activity_gps", UnitType.SETPOINT_SLOPE, MeasurementScale.DISTANCE, 100);  //$NON-NLS-1$ //$NON-NLS-3$ //$NON-NLS-4$

    /**
     * nameKey, colorKey and androidDrawableKey are null for NEWTON and UNSELECTED.
     */
    public final String nameKey;
    public final String colorKey;
    public final String androidDrawableKey;
    public final UnitType setpointType;
    public final MeasurementScale freeTrainingMeasurementScale;
    public final double factor;

    TrainingType(String pNameKey, String pColorKey, String pAndroidDrawableKey, UnitType pSetpointType, MeasurementScale pFreeTrainingMeasurementScale, double pFactor) {
        nameKey = pNameKey;
        colorKey = pColorKey;
        androidDrawableKey = pAndroidDrawableKey;
        setpointType = pSetpointType;
        freeTrainingMeasurementScale = pFreeTrainingMeasurementScale;
        factor = pFactor;
    }


    /**
     * Only SLOPE and POWER have virtual counterparts and getReal reverses this, so
     * getVirtual().getReal() returns the same constant for every constant except VIRTUAL_POWER and
     * VIRTUAL_SLOPE, which come back as POWER and SLOPE.
     */
    public TrainingType getVirtual() {

        switch (this) {
            case SLOPE:
                return VIRTUAL_SLOPE;
            case POWER:
                return VIRTUAL_POWER;
            default:
                return this;
        }

    }

    public TrainingType getReal() {

        switch (this) {
            case VIRTUAL_SLOPE:
                return SLOPE;
            case VIRTUAL_POWER:
                return POWER;
            default:
                return this;
        }

    }


    /**
     * Maps to the kind whose setpoint a structured workout uses: FTP becomes POWER, GPS and VIDEO
     * become SLOPE, and every other constant stays as it is.
     */
    public TrainingType typeForStructuredWorkout() {

        switch (this) {
            case FTP:
                return POWER;
            case VIDEO:
            case GPS:
                return SLOPE;
            default:
                return this;
        }
    }

    /**
     * VIDEO accepts GPS or VIDEO; every other constant accepts only itself, so
     * GPS.canBeUsedAs(VIDEO) is false.
     */
    public boolean canBeUsedAs(TrainingType usedTrainingType) {
        switch (this) {
            case VIDEO:
                return usedTrainingType.isGpsBased();
            default:
                return this == usedTrainingType;
        }
    }

    public boolean isGpsBased() {
        switch (this) {
            case GPS:
            case VIDEO:
                return true;
            default:
                return false;
        }
    }

    public boolean isSlopeBased() {
        switch (this) {
            case SLOPE:
            case GPS:
            case VIDEO:
                return true;
            default:
                return false;
        }
    }

    /**
     * Builds a regex alternation of all constant names, e.g. (power|slope|heart_rate|...|video),
     * by replacing the trailing | with ); Locale.ENGLISH keeps the lowercasing independent of the
     * device locale.
     */
    public static String matchesAllPattern() {
        StringBuilder builder = new StringBuilder();
        builder.append("(");
        for (TrainingType t : values()) {
            builder.append(t.toString());
            builder.append("|");
        }
        builder.replace(builder.length() - 1, builder.length(), ")");
        return builder.toString().toLowerCase(Locale.ENGLISH);
    }

    /**
     * Linear search over the ten constants that returns null for any ordinal outside 0..9;
     * reordering the constants changes which one an ordinal maps to.
     */
    public static TrainingType getByOrdinal(int ordinal) {
        for (TrainingType trainingType : TrainingType.values()) {
            if (trainingType.ordinal() == ordinal) {
                return trainingType;
            }
        }
        return null;
    }
}
