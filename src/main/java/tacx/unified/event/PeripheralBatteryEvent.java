package tacx.unified.event;

public class PeripheralBatteryEvent extends BaseEvent {
    /**
     * Event to inform app about current battery level
     *
     * @param level current level
     */
    public PeripheralBatteryEvent(float level) {
        // No unit type is set, so it stays NONE. The float level is widened to double.
        this.value = level;
    }

}
