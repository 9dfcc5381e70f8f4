/*
 * Adds Neo Bike settings to the Neo FE-C accessor: ventilation, power averaging, display units,
 * crank setup and gearing. Each setter forwards to the NeoBikeSpecificProfile only while isValid()
 * holds; otherwise the request is dropped with no error or return value. The same profile object
 * is also handed to the superclass, so the inherited Neo commands and these bike commands go
 * through one profile instance.
 */
package tacx.unified.communication.peripherals;

import javax.annotation.Nonnull;

import tacx.unified.communication.datamessages.fec.specific.neo.NeoCrankPosition;
import tacx.unified.communication.datamessages.fec.specific.neo.NeoCrankType;
import tacx.unified.communication.datamessages.fec.specific.neo.PowerAveraging;
import tacx.unified.communication.datamessages.fec.specific.neo.VentilationSpeed;
import tacx.unified.communication.datamessages.fec.specific.neo.VentilationValue;
import tacx.unified.communication.peripherals.profiles.FECProfile;
import tacx.unified.communication.peripherals.profiles.NeoBikeSpecificProfile;
import tacx.unified.settings.Unit;
import tacx.util.PrimitiveUtils;

public class NeoBikeFECAccessor extends NeoFECAccessor {

    /**
     * Kept with its bike-specific type so the bike-only calls need no cast; the superclass holds
     * the same object typed only as NeoSpecificProfile.
     */
    private final NeoBikeSpecificProfile neoBikeSpecificProtocol;

    public NeoBikeFECAccessor(Peripheral peripheral, @Nonnull FECProfile fecProtocol, @Nonnull NeoBikeSpecificProfile neoBikeSpecificProtocol) {
        super(peripheral, fecProtocol, neoBikeSpecificProtocol);
        this.neoBikeSpecificProtocol = neoBikeSpecificProtocol;
    }

    public void setVentilationSpeed(VentilationSpeed ventilationSpeed) {
        if(isValid()) {
            neoBikeSpecificProtocol.setVentilationSpeed(ventilationSpeed);
        }
    }

    public void setVentilationValue(VentilationValue ventilationValue) {
        if(isValid()) {
            neoBikeSpecificProtocol.setVentilationValue(ventilationValue);
        }
    }

    public void setPowerAveraging(PowerAveraging powerAveraging) {
        if(isValid()) {
            neoBikeSpecificProtocol.setPowerAveraging(powerAveraging);
        }
    }

    public void setMeasurementUnits(Unit unit) {
        if(isValid()) {
            neoBikeSpecificProtocol.setMeasurementUnits(unit);
        }
    }

    /**
     * Crank type and position are sent together in one profile call, and both are declared
     * non-null.
     */
    public void updateCrankSettings(@Nonnull NeoCrankType neoCrankType, @Nonnull NeoCrankPosition neoCrankPosition) {
        if(isValid()) {
            neoBikeSpecificProtocol.updateCrankSettings(neoCrankType, neoCrankPosition);
        }
    }

    /**
     * The gear count and the Int3 holder are forwarded as given; no range check happens here.
     */
    public void setFrontGears(int numberOfFrontGears, PrimitiveUtils.Int3 frontGears) {
        if(isValid()) {
            neoBikeSpecificProtocol.setFrontGears(numberOfFrontGears, frontGears);
        }
    }

    /**
     * Rear counterpart of setFrontGears; the count and the Int12 holder are forwarded unchecked.
     */
    public void setRearGears(int numberOfRearGears, PrimitiveUtils.Int12 rearGears) {
        if(isValid()) {
            neoBikeSpecificProtocol.setRearGears(numberOfRearGears, rearGears);
        }
    }

    /**
     * Sends the front and rear configuration in one profile call instead of two separate ones.
     */
    public void setGears(int numberOfFrontGears, PrimitiveUtils.Int3 frontGears, int numberOfRearGears, PrimitiveUtils.Int12 rearGears) {
        if(isValid()) {
            neoBikeSpecificProtocol.setGears(numberOfFrontGears, frontGears, numberOfRearGears, rearGears);
        }
    }

}
