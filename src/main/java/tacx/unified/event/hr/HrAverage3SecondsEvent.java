/*
 * Passes one value with UnitType.HEARTRATE_AVG_3S to BaseEvent, adding no state of its own.
 */
package tacx.unified.event.hr;

import tacx.unified.base.UnitType;
import tacx.unified.event.BaseEvent;

public class HrAverage3SecondsEvent extends BaseEvent {

    public HrAverage3SecondsEvent(final double speed) {
        super(speed, UnitType.HEARTRATE_AVG_3S);
    }
}
