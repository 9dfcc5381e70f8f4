/*
 * Carries a speed value tagged UnitType.SPEED plus a separate public raw speed field; the
 * one-argument constructor delegates with that raw field set to 0.0.
 */
package tacx.unified.event.speed;

import tacx.unified.base.UnitType;
import tacx.unified.event.BaseEvent;

public class SpeedEvent extends BaseEvent {

    public final double rawSpeedInMeter;

    public SpeedEvent(final double speed) {
        this(speed, 0.0);
    }

    public SpeedEvent(final double speed, final double rawSpeedInMeter) {
        super(speed, UnitType.SPEED);
        this.rawSpeedInMeter = rawSpeedInMeter;
    }
}
