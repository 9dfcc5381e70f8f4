package tacx.unified.event;

import tacx.unified.base.UnitType;

/**
 * This contains elevation loss in meters.
 */
public class ElevationLossEvent extends BaseEvent {

    public ElevationLossEvent(double meter) {
        // The meters become the value under ELEVATION_LOSS.
        super(meter, UnitType.ELEVATION_LOSS);
    }

}
