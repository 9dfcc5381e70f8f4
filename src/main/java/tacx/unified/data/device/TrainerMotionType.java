/*
 * Lists the motion types a trainer supports and turns name strings into those constants.
 */
package tacx.unified.data.device;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

import tacx.unified.util.functional.CollectionUtils;

public enum TrainerMotionType {
    RUNNING("Running"),
    CYCLING("Cycling");

    final String mName;

    TrainerMotionType(String mName) {
        this.mName = mName;
    }

    public static TrainerMotionType fromString(String name)
    {
        return CollectionUtils.firstOrNull(Arrays.asList(values()), item -> item.mName.equals(name));
    }

    /**
     * Names that match no constant are skipped, and repeated names collapse into one entry in the
     * set. An empty list gives an empty set, while a null list throws an exception in the for-each
     * loop.
     */
    public static EnumSet<TrainerMotionType> fromStrings(List<String> names) {
        EnumSet<TrainerMotionType> types = EnumSet.noneOf(TrainerMotionType.class);
        for (String name: names) {
            TrainerMotionType type = fromString(name);
            if (type != null) {
                types.add(type);
            }
        }
        return types;
    }
}
