/*
 * Parses a "+"-joined list of segment type names into an array, keeping their order and any
 * duplicates.
 */
package tacx.api.model;

import java.util.ArrayList;
import java.util.List;

public enum SegmentType {
    HEART_RATE,
    POWER,
    SLOPE;

    protected static final String REGEX_DEL = "\\+";

    public static SegmentType[] from(String s) {
        String[] tokenArr = s.split(REGEX_DEL);
        List<SegmentType> list = new ArrayList<>(tokenArr.length);
        for (String token : tokenArr) {
            // valueOf is case-sensitive: "POWER+SLOPE" gives [POWER, SLOPE], while "power" or an
            // empty string throws IllegalArgumentException.
            list.add(SegmentType.valueOf(token));
        }
        return list.toArray(new SegmentType[0]);
    }
}
