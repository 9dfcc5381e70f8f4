/*
 * Passes one value with UnitType.SPEED_AVG to BaseEvent, adding no state of its own.
 */
package tacx.unified.event.speed;

import tacx.unified.base.UnitType;
import tacx.unified.event.BaseEvent;

public class SpeedAverageEvent extends BaseEvent {

    public SpeedAverageEvent(final double speed) {
        super(speed, UnitType.SPEED_AVG);
    }
}
