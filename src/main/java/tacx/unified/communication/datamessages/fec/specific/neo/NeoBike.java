package tacx.unified.communication.datamessages.fec.specific.neo;

import lormetra.rs.antbytes.LSBUXBIT;
import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.U8BIT;

import javax.annotation.Nonnull;

import tacx.unified.communication.datamessages.Sample;
import tacx.unified.settings.Unit;

/**
 * NEO specific message "Neo Bike"
 *
 */
@Sample
public class NeoBike {

    /**
     * No initializer, so an instance built with new holds page 0, unlike NeoGear1 and NeoGear2.
     * equals() is not overridden here.
     */
    @Page(251) int page;

    @U8BIT(2) public int measurementUnits;  //Units
    @U8BIT(3) public int powerAveraging;
    @U8BIT(7) public int activeRearSprockets;
    @U8BIT(6) public int activeFrontSprocket;
    /** CrankType. */
    @LSBUXBIT( value = 4, bitLength = 3, startBit = 0 ) public int crankType;
    /** CrankPosition. */
    @LSBUXBIT( value = 4, bitLength = 3, startBit = 3 ) public int crankPosition;
    /** Sensor position. */
    @LSBUXBIT( value = 4, bitLength = 1, startBit = 6 ) public int sensorPosition;
    /** Write enable. */
    @LSBUXBIT( value = 4, bitLength = 1, startBit = 7 ) public int writeEnable;
    /**
     * Byte 1 packs two 4-bit fields: the ventilation value in the low nibble and the speed in the
     * high nibble. Each can hold 0–15, but only ordinals 0–3 map to enum entries.
     */
    @LSBUXBIT( value = 1, bitLength = 4, startBit = 0 ) public int ventilationValue;
    @LSBUXBIT( value = 1, bitLength = 4, startBit = 4 ) public int ventilationSpeed;

    /**
     * Returns the NeoCrankPosition of the NEO bike.
     *
     * @return  One of the NeoCrankPosition entries, where RESERVED is default
     *          if the NEO bike reports an unknown value.
     */
    public NeoCrankPosition getCrankPosition() {
        // The 3-bit field holds 0–7. Value 6 has no entry, so it reads as RESERVED, the same as 7.
        return NeoCrankPosition.fromValue(crankPosition);
    }

    /**
     * Returns the NeoCrankType.
     */
    public NeoCrankType getCrankType() {
        return NeoCrankType.fromValue(crankType);
    }

    /**
     * Returns the Unit (metric or imperial).
     *
     */
    public Unit getMeasurementUnits() {
        // Only 1 reads as imperial. Every other byte value, not just 0, reads as metric.
        return measurementUnits == 1 ? Unit.IMPERIAL_SYSTEM : Unit.METRIC_SYSTEM;
    }

    /**
     * Returns the power averaging
     */
    public PowerAveraging getPowerAveraging() {
        // The wire value is the enum ordinal, so reordering PowerAveraging changes what is sent
        // and read.
        return PowerAveraging.getByOrdinal(powerAveraging);
    }

    /**
     * Returns the ventilation speed
     */
    public VentilationSpeed getVentilationSpeed() {
        return VentilationSpeed.getByOrdinal(ventilationSpeed);
    }

    /**
     * Returns the ventilation value type
     */
    public VentilationValue getVentilationValue() {
        return VentilationValue.getByOrdinal(ventilationValue);
    }

    /**
     * Set the Neo bike crank position.
     *
     */
    public void setCrankPosition(final NeoCrankPosition neoCrankPosition) {
        this.crankPosition = neoCrankPosition.getValue();
        // Only the two crank setters raise writeEnable (bit 7 of byte 4). The units, averaging and
        // ventilation setters leave it as it is.
        this.writeEnable =1;
    }

    /**
     * Set the Neo bike crank type.
     *
     */
    public void setCrankType(final NeoCrankType neoCrankType) {
        this.crankType = neoCrankType.getValue() ;
        this.writeEnable = 1;
    }

    /**
     * Set the Unit (metric or imperial).
     *
     */
    public void setMeasurementUnits(@Nonnull final Unit unit) {
        // A null unit throws here. A Unit constant with no case leaves measurementUnits unchanged.
        switch (unit) {
            case IMPERIAL_SYSTEM:
                this.measurementUnits = 1;
                break;
            case METRIC_SYSTEM:
                this.measurementUnits = 0;
                break;
            default:
                break;
        }
    }

    /**
     * Set the PowerAveraging.
     *
     */
    public void setPowerAveraging(final PowerAveraging newPowerAveraging) {
        this.powerAveraging = newPowerAveraging.ordinal();
    }

    /**
     * Set the ventilation speed.
     *
     */
    public void setVentilationSpeed(@Nonnull final VentilationSpeed newVentilationSpeed) {
        this.ventilationSpeed = newVentilationSpeed.ordinal();
    }

    /**
     * Set the ventilation value.
     *
     */
    public void setVentilationValue(@Nonnull final VentilationValue newVentilationValue) {
        this.ventilationValue = newVentilationValue.ordinal();
    }
}
