package tacx.unified.event;

import tacx.unified.base.UnitType;

/**
 * Calories burned event.
 * Contains in the value field the calories burned during the training
 */
public class CaloriesBurnedEvent extends BaseEvent {
    /**
     * The calories become the value under CALORIES_BURNED, and UnitInfo formats them.
     */
    public CaloriesBurnedEvent(double calories) {
        super(calories, UnitType.CALORIES_BURNED);
    }

}
