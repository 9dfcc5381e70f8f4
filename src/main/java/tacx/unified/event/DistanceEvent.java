/*
 * Distance reading: the event value is the first constructor argument. A separate
 * rawDistanceInMeter defaults to 0 in the one-argument form. equals compares only those two
 * numbers.
 */
package tacx.unified.event;

import tacx.unified.base.UnitType;

/**
 * Distance travelled event.
 */
public class DistanceEvent extends BaseEvent {
    public final double rawDistanceInMeter;

    public DistanceEvent(double meter) {
        this(meter, 0);
    }

    public DistanceEvent(double meter, double distanceInMeters) {
        super(meter, UnitType.DISTANCE);
        this.rawDistanceInMeter = distanceInMeters;
    }

    @Override
    public boolean equals(final Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;

        final DistanceEvent that = (DistanceEvent) object;

        if (that.rawDistanceInMeter != this.rawDistanceInMeter) return false;
        // Uses != on doubles, so a NaN value never matches here.
        if (that.value != this.value) return false;

        return true;
    }

}
