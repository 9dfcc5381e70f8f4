/*
 * Wraps a heart-rate target as a BaseEvent tagged UnitType.SETPOINT_HEARTRATE.
 */
package tacx.unified.event;

import tacx.unified.base.UnitType;

/**
 * HeartRate setpoint event.
 */
public class SetpointHrEvent extends BaseEvent {

    public SetpointHrEvent(double watt) {
        super(watt, UnitType.SETPOINT_HEARTRATE);
    }
}
