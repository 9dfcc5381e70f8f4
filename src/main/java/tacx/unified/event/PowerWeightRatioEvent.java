/*
 * Wraps a power-to-weight ratio, tagged UnitType.POWER_WEIGHT_RATIO.
 */
package tacx.unified.event;

import tacx.unified.base.UnitType;

public class PowerWeightRatioEvent extends BaseEvent {

    public PowerWeightRatioEvent(double ratio) {
        super(ratio, UnitType.POWER_WEIGHT_RATIO);
    }
}
