/*
 * Names an untitled training from its type and the time of day.
 */
package tacx.data.util;

import java.text.DateFormat;
import java.util.Date;

public class NameUtils {
    public static String generateNameForUntitledTraining(String trainingType, Date when) {
        if (trainingType == null) {
            throw new IllegalArgumentException("segmentType can not be null");
        } else if (when == null) {
            throw new IllegalArgumentException("date can not be null");
        }

        // Uses the default locale's short time style with no date, so different days can give
        // equal names.
        return trainingType + " at " + DateFormat.getTimeInstance(DateFormat.SHORT).format(when);
    }
}
