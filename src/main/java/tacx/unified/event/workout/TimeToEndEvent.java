package tacx.unified.event.workout;

import tacx.unified.base.UnitType;
import tacx.unified.event.BaseEvent;

public class TimeToEndEvent extends BaseEvent {

    /**
     * Constructor.
     * @param timeInS the time to end in seconds
     */
    public TimeToEndEvent(double timeInS) {
        super(timeInS, UnitType.DURATION_TO_END);
    }

    /**
     * Returns the time to end of this workout in ms.
     * @return the time to end in ms
     */
    public double getTime() {
        // The value is stored in seconds, so a value of 90.5 returns 90500 ms.
        return getValue() * 1000;
    }
}
