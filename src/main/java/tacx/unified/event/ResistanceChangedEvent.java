package tacx.unified.event;

import tacx.unified.base.UnitType;

public class ResistanceChangedEvent extends BaseEvent {

    /**
     * Information about a trainer's resistance changed event.
     */
    public ResistanceChangedEvent(double resistance) {
        // The resistance becomes the value under RESISTANCE.
        super(resistance, UnitType.RESISTANCE);
    }

}
