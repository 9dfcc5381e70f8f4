/*
 * Converts between per-minute counts and hertz using the heart-rate training type's factor;
 * toPerMinute rounds to the nearest whole count.
 */
package tacx.unified.protos.util;

import tacx.unified.base.TrainingType;

public class FrequencyUtils {

    public static float toHz(long perMinute){
        return (float)(perMinute / TrainingType.HEART_RATE.factor);
    }

    public static long toPerMinute(float hz){
        return Math.round(TrainingType.HEART_RATE.factor * hz);
    }
}
