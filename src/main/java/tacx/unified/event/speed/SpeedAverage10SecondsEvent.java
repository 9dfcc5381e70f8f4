/*
 * Passes one value with UnitType.SPEED_AVG_10S to BaseEvent and adds no state of its own.
 */
package tacx.unified.event.speed;

import tacx.unified.base.UnitType;
import tacx.unified.event.BaseEvent;

public class SpeedAverage10SecondsEvent extends BaseEvent {

    public SpeedAverage10SecondsEvent(final double speed) {
        super(speed, UnitType.SPEED_AVG_10S);
    }
}
