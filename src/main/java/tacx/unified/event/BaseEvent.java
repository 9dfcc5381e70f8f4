/*
 * Carries one reading: a double value tagged with a UnitType, plus the peripheral, profile, source
 * and training times that callers set after construction. NaN marks an absent value. The no-arg
 * constructor sets it, and hasValue and toString test for it. The display and key helpers all look
 * up UnitInfo by the unit type and hand it the value, so formatting is decided there. equals and
 * hashCode use only value, both training times and unit type, leaving peripheral, profile and
 * source out.
 */
package tacx.unified.event;

import tacx.unified.InstanceManager;
import tacx.unified.base.UnitType;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.communication.peripherals.profiles.PeripheralProfile;
import tacx.unified.settings.Unit;
import tacx.unified.settings.UnitInfo;

/**
 * Base class for sensor events like speed, heart rate etc.
 */
public class BaseEvent {
    protected Peripheral peripheral;
    private final UnitType unitType;
    /**
     * Package-private, so subclasses in this package can assign it directly; NaN means no reading.
     */
    double value;
    private PeripheralProfile peripheralProfile;

    private long trainingTime;
    private BaseEventSource eventSource;

    private long totalTrainingTime;
    float timeInterval;

    /**
     * Default event with UnitType.NONE and no value; hasValue stays false until setValue stores a
     * non-NaN number.
     */
    public BaseEvent() {
        unitType = UnitType.NONE;
        value = Double.NaN;
    }

    public BaseEvent(double value, final UnitType unitType) {
        this.value = value;
        this.unitType = unitType;
    }

    public boolean hasValue() {
        return !Double.isNaN(value);
    }

    public UnitType getUnitType() {
        return unitType;
    }

    public Peripheral getPeripheral() {
        return peripheral;
    }

    public void setPeripheral(final Peripheral peripheral) {
        this.peripheral = peripheral;
    }

    public long getTrainingTime() {
        return trainingTime;
    }

    public void setTrainingTime(long trainingTime) {
        this.trainingTime = trainingTime;
    }

    public long getTotalTrainingTime() {
        return totalTrainingTime;
    }

    public void setTotalTrainingTime(final long totalTrainingTime) {
        this.totalTrainingTime = totalTrainingTime;
    }

    public BaseEventSource getEventSource() {
        return eventSource;
    }

    public void setEventSource(final BaseEventSource eventSource) {
        this.eventSource = eventSource;
    }

    @Override
    public String toString() {
        // Builds the text piece by piece, appending peripheral, source and value only when
        // present; training time is always appended.
        String string = getClass().getSimpleName();
        if (peripheral != null) {
            string += " peripheral " + peripheral.getName() + " " + peripheral.getClass().getSimpleName();
        }
        if (eventSource != null) {
            string += " eventSource " + eventSource.toString();
        }
        if (hasValue()) {
            string += " value " + " " + value;
        }
        string += " Training time " + trainingTime;
        return string;
    }

    public double getValue() {
        return value;
    }

    public void setValue(final double value) {
        this.value = value;
    }

    /**
     * Divides trainingTime by 1000 as a float, e.g. 2500 gives 2.5f.
     */
    public float getTimeInterval() {
        return trainingTime / 1000f;
    }

    public float getTotalTrainingTimeInterval() {
        return totalTrainingTime / 1000f;
    }

    public UnitInfo getUnitInfo() {
        return UnitInfo.infoForUnitType(unitType);
    }

    public String nameKey() {
        return UnitInfo.infoForUnitType(unitType).getShortDescriptionKeyForValue(value);
    }

    public String displayValue() {
        return UnitInfo.infoForUnitType(unitType).displayValue(value);
    }

    /**
     * Uses the short unit info, where displayValue uses the full one.
     */
    public String shortDisplayValue() {
        final UnitInfo info = UnitInfo.shortInfoForUnitType(unitType);
        return info.displayValue(value);
    }

    public String titleKey() {
        return UnitInfo.infoForUnitType(unitType).getDescriptionKey();
    }

    public String subtitleKey() {
        return UnitInfo.infoForUnitType(unitType).getUnitKey();
    }

    public String title() {
        return UnitInfo.infoForUnitType(unitType).getDescription();
    }

    public String subtitle() {
        return UnitInfo.infoForUnitType(unitType).getUnit();
    }

    public String name() {
        return UnitInfo.infoForUnitType(unitType).getShortDescriptionForValue(value);
    }

    /**
     * Returns the global current unit from UnitInfo, not one derived from this event's unit type.
     */
    public Unit getUnit() {
        return UnitInfo.getCurrentUnit();
    }

    /**
     * Static lookup through the shared resource manager, independent of any event instance.
     */
    public static String getStringByKey(final String key) {
        return InstanceManager.resourceManager().getStringByKey(key);
    }

    public PeripheralProfile getPeripheralProfile() {
        return peripheralProfile;
    }

    public void setPeripheralProfile(final PeripheralProfile peripheralProfile) {
        this.peripheralProfile = peripheralProfile;
    }

    @Override
    public boolean equals(final Object object) {
        if (this == object)
            return true;
        if (object == null || getClass() != object.getClass())
            return false;

        final BaseEvent baseEvent = (BaseEvent) object;

        // Double.compare treats two NaN values as equal, so two events without a value can still
        // be equal, which a plain == test would not allow.
        if (Double.compare(baseEvent.value, value) != 0)
            return false;
        if (trainingTime != baseEvent.trainingTime)
            return false;
        if (totalTrainingTime != baseEvent.totalTrainingTime)
            return false;
        return unitType == baseEvent.unitType;

    }

    @Override
    public int hashCode() {
        long temp;
        temp = Double.doubleToLongBits(value);
        // Folds the 64-bit pattern of the value into 32 bits by XOR of its upper and lower halves.
        // Each later field is mixed in with the factor 31, covering exactly the fields equals
        // compares.
        int result = (int) (temp ^ (temp >>> 32));

        result = 31 * result + (int) (trainingTime ^ (trainingTime >>> 32));
        result = 31 * result + (int) (totalTrainingTime ^ (totalTrainingTime >>> 32));
        // unitType must be non-null here, or this call throws.
        result = 31 * result + unitType.hashCode();
        return result;
    }
}
