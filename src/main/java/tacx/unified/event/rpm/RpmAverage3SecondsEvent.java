/*
 * Passes one value with UnitType.RPM_AVG_3S to BaseEvent, adding no state of its own.
 */
package tacx.unified.event.rpm;

import tacx.unified.base.UnitType;
import tacx.unified.event.BaseEvent;

public class RpmAverage3SecondsEvent extends BaseEvent {

    public RpmAverage3SecondsEvent(final double speed) {
        super(speed, UnitType.RPM_AVG_3S);
    }
}
