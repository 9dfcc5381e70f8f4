/*
 * Carries a target gradient as the event value, with a slopeModifier kept beside it. The inherited
 * BaseEvent equality ignores the modifier.
 */
package tacx.unified.event;

import tacx.unified.base.UnitType;

public class SetpointSlopeEvent extends BaseEvent {
    private final double slopeModifier;

    public SetpointSlopeEvent(final double gradient, final double slopeModifier) {
        super(gradient, UnitType.SETPOINT_SLOPE);
        this.slopeModifier = slopeModifier;
    }

    public double getSlopeModifier() {
        return this.slopeModifier;
    }

}
