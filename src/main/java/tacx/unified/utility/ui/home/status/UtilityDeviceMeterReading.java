package tacx.unified.utility.ui.home.status;

import tacx.unified.base.UnitType;
import tacx.unified.settings.UnitInfo;

/**
 * Model binding a single meter reading (or gauge) in
 * the UtilityDeviceStatusView.
 *
 * A UtilityDeviceMeterReading stores its particular UnitType,
 * so it knows how to display both the value and the unit.
 */
public class UtilityDeviceMeterReading {

    /**
     * The UnitType for this meter reading.
     */
    private final UnitType mUnitType;

    /**
     * The latest value of this meter reading.
     */
    private double mValue;

    /**
     * Create a UtilityDeviceMeterReading for a certain UnitType.
     *
     * @param type The UnitType
     */
    protected UtilityDeviceMeterReading(UnitType type) {
        mUnitType = type;
        // A new meter starts at 0, which hasValue treats as no value, so it shows as absent until
        // a nonzero reading arrives.
        mValue = 0;
    }

    /**
     * Set the latest value for this meter reading.
     *
     * @param value The latest value from the peripheral.
     */
    protected void setValue(double value) {
        mValue = value;
    }

    /**
     * Get the value as a string.
     *
     * @return The string representation of the value.
     */
    public String getValueText() {
        return getUnitInfo().displayValue(mValue);
    }

    /**
     * Get the unit as a string.
     *
     * @return The string representation of the unit.
     */
    public String getUnitInfoText() {
        // The unit text is chosen from the current value, so it can change when the value changes.
        return getUnitInfo().getUnitForValue(mValue);
    }

    /**
     * Returns whether this device can provide the meter reading.
     *
     * @return True when the meter reading is valid.
     */
    public boolean hasValue() {
        // Both 0 and NaN count as no value, so a real reading of exactly 0 is reported the same
        // way as a missing one.
        return mValue != 0 && !Double.isNaN(mValue);
    }

    /**
     * Get the UnitType for this meter reading, so we can determine
     * what's being measured.
     *
     * @return The UnitType.
     */
    public UnitType getUnitType() {
        return mUnitType;
    }

    /**
     * Get info about the unit so we can deal with units properly.
     *
     * @return The unit information.
     */
    private UnitInfo getUnitInfo() {
        // The value text and the unit text both go through this lookup, so they are always
        // formatted by the same UnitInfo.
        return UnitInfo.infoForUnitType(mUnitType);
    }
}
