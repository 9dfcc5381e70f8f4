package tacx.unified.event;

import tacx.unified.base.UnitType;

public class TemperatureEvent extends BaseEvent {
    /**
     * Temperature event.
     * @param temperature measured temperature
     */
    public TemperatureEvent(double temperature) {
        // The temperature becomes the value under TEMPERATURE.
        super(temperature, UnitType.TEMPERATURE);
    }
}
