/*
 * Passes one value with UnitType.HEARTRATE_AVG_10S to BaseEvent and adds no state of its own.
 */
package tacx.unified.event.hr;

import tacx.unified.base.UnitType;
import tacx.unified.event.BaseEvent;

public class HrAverage10SecondsEvent extends BaseEvent {

    public HrAverage10SecondsEvent(final double speed) {
        super(speed, UnitType.HEARTRATE_AVG_10S);
    }
}
