/*
 * Collects unit readings into a map and turns them into a BatchEvent; appending the same unit
 * twice keeps only the last value.
 */
package tacx.unified.event.bundle;

import java.util.HashMap;
import java.util.Map;

import tacx.unified.base.UnitType;

public class BatchEventBuilder {

    private final Map<UnitType, Double> mValues = new HashMap<>();

    public BatchEventBuilder append(final UnitType key, final double value) {
        mValues.put(key, value);
        return this;
    }

    public BatchEvent build() {
        return new BatchEvent(mValues);
    }
}
