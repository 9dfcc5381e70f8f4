/*
 * Holds readings keyed by unit, as built by BatchEventBuilder, and answers lookups on them.
 */
package tacx.unified.event.bundle;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import tacx.unified.base.UnitType;
import tacx.unified.event.BaseEvent;

public class BatchEvent extends BaseEvent {

    private final Map<UnitType, Double> mValues;

    /**
     * Package-private, so BatchEventBuilder creates it; copying into a new map keeps later builder
     * appends out of this event.
     */
    BatchEvent(final Map<UnitType, Double> values) {
        mValues = new HashMap<>();
        mValues.putAll(values);
    }

    public double getValue(final UnitType key) {
        // An absent unit reads as 0.0, so use containsKey to tell it apart from a real zero
        // reading.
        if (!mValues.containsKey(key)) {
            return 0.0;
        }
        return mValues.get(key);
    }

    public boolean containsKey(final UnitType key) {
        return mValues.containsKey(key);
    }

    public Set<UnitType> keySet() {
        return mValues.keySet();
    }
}
