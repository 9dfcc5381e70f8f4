/*
 * Passes one value with UnitType.RPM_AVG_10S to BaseEvent, adding no state of its own.
 */
package tacx.unified.event.rpm;

import tacx.unified.base.UnitType;
import tacx.unified.event.BaseEvent;

public class RpmAverage10SecondsEvent extends BaseEvent {

    public RpmAverage10SecondsEvent(final double speed) {
        super(speed, UnitType.RPM_AVG_10S);
    }
}
